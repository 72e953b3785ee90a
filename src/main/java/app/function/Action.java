package app.function;

/**
 * A piece of work with no argument and no result, run by an ActionTask.
 */
public interface Action {
    void invoke();
}
