/*
 * Formatting helpers for task-runner log lines. formatDuration rounds nanoseconds to the nearest
 * second, millisecond or microsecond, right-aligned in six columns. log writes a FINE line of
 * queue name, message padded to 22 columns, and task name.
 */
package app.task;

public final class TaskLogger {
    public TaskLogger(){

    }

    public static final String formatDuration(long nanos){
        String result = "";
        // Each bound sits 500 units short of the next unit, so a value that would round to 1000
        // moves up instead: 999,600 ns gives (999600+500000)/1000000 = 1 ms, not 1000 µs. Negative
        // values subtract to round away from zero.
        if(nanos <= -999500000){
            result = ((nanos -500000000)/1000000000) +" s ";
        }else if(nanos <= -999500){
            result = ((nanos - 500000)/1000000) +" ms";
        }else if (nanos <= 0){
            result = ((nanos - 500)/1000) +" \u00b5s";
        }else if (nanos < 999500){
            result =((nanos +500)/1000) +" \u00b5s";
        }else if (nanos < 999500000){
            result = ((nanos +500000)/1000000) + " ms";
        }else{
            result = ((nanos + 500000000)/1000000000) + " s ";
        }
        String format = "%6s";
        Object[] args = {result};
        result = String.format(format,args);
        return result;
    }

    public static final void log(Task task,TaskQueue queue, String message) {
        TaskRunner.LOG.getLogger().fine( queue.getName() + " "+String.format("%-22s",new Object[]{message})+": " + task.getName());
    }

    public static final void logTask(Task task,TaskQueue taskQueue,String str){
        log(task,taskQueue,str);
    }
}
