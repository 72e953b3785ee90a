/*
 * Holds one page of dynamics; the paging fields, such as current_page and total_page, come from
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;

import java.util.List;

/**
 * A page of dynamics (posts).
 */
public class DynamicListP extends BaseProtocol {
    public List<Dynamic> dynamics;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }
}
