/*
 * Builds a form under the base title bar: a check box, two number fields and a save button. It
 * fills the form from the Family the page was opened with and hands the edited values to
 * FamilyLimitPresenter when save is tapped. The presenter is bound to the family in
 * onCreateContent. addViewAction reads that binding to decide whether save gets a listener, and
 * onLimitsUpdated redraws the form from the presenter's family.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Family;
import app.base.BasePresenter;
import com.bravatro.assemble.R;

import app.family.FamilyLimitPresenter;
import app.family.FamilyLimitView;

/**
 * The family's join conditions (opened with the Family): whether joining needs the leader's
 * check, and the fortune and charm levels a newcomer needs; FamilyLimitPresenter saves them.
 */
public class FamilyJoinConditionCylActivity extends SimpleCoreActivity implements FamilyLimitView {
    private FamilyLimitPresenter presenter;
    private CheckBox joinCheck;
    private EditText fortuneLevel;
    private EditText charmLevel;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyLimitPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        LinearLayout page = (LinearLayout) titleView.getParent();
        joinCheck = new CheckBox(this);
        joinCheck.setId(R.id.cb_family_join_check);
        joinCheck.setText(R.string.family_join_need_check);
        page.addView(joinCheck);
        fortuneLevel = addNumber(page, R.id.et_family_fortune, R.string.family_limit_fortune);
        charmLevel = addNumber(page, R.id.et_family_charm, R.string.family_limit_charm);
        Button save = new Button(this);
        save.setId(R.id.tv_family_save);
        save.setText(R.string.family_save);
        page.addView(save);
        Family family = getParam();
        // Without a family the page closes before the presenter is bound, so addViewAction finds
        // no family and leaves save without a listener.
        if (family == null) {
            finish();
            return;
        }
        presenter.bindFamily(family);
        show(family);
    }

    private EditText addNumber(LinearLayout page, int id, int hint) {
        EditText edit = new EditText(this);
        edit.setId(id);
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // at most nine digits, so that the level always fits an int
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        page.addView(edit);
        return edit;
    }

    private void show(Family family) {
        // Only a limit_join of 1 checks the box; 0 or any other value leaves it clear.
        joinCheck.setChecked(family.getLimit_join() == 1);
        fortuneLevel.setText(String.valueOf(family.getLimit_fortune_level()));
        charmLevel.setText(String.valueOf(family.getLimit_charm_level()));
    }

    private static int number(EditText edit) {
        String text = edit.getText().toString().trim();
        // isDigitsOnly is true for an empty string, hence the separate empty test. A cleared field
        // saves 0, and " 42 " trims to "42" and saves 42.
        return TextUtils.isDigitsOnly(text) && !text.isEmpty() ? Integer.parseInt(text) : 0;
    }

    @Override
    public void addViewAction() {
        if (presenter.getFamily() == null) {
            return;
        }
        findViewById(R.id.tv_family_save).setOnClickListener(v -> {
            // The form's current values are set on the presenter first, then saveLimits is called;
            // an unchecked box becomes 0.
            presenter.setLimitJoin(joinCheck.isChecked() ? 1 : 0);
            presenter.setLimitFortuneLevel(number(fortuneLevel));
            presenter.setLimitCharmLevel(number(charmLevel));
            presenter.saveLimits();
        });
    }

    @Override
    public void onLimitsUpdated(Family family) {
        // Redraws from the presenter's bound family rather than the passed one, so the form shows
        // whatever the presenter now holds.
        show(presenter.getFamily());
    }
}
