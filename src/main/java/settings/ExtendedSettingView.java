/*
 * Adds no members to SettingView; it serves as the presenter's view type.
 */
package settings;

public interface ExtendedSettingView extends SettingView {

}
