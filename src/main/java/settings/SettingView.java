/*
 * Empty interface that joins settings screens to the shared BaseView contract.
 */
package settings;

import mvp.BaseView;

public interface SettingView extends BaseView {

}
