/*
 * View callbacks for the family card screen, which receive the saved card.
 */
package family;

import com.app.model.protocol.bean.Family;

import app.view.BaseView;

public interface FamilyView extends BaseView {

	void showFamily(Family bean);

}
