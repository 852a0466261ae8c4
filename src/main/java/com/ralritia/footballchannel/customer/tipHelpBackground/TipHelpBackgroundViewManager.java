/*
 * Exposes TipHelpBackgroundView to React Native under the name RCTTipHelpBackgroundView. It
 * forwards six integer props in dp to the view's setters, which convert them to pixels and trigger
 * a redraw.
 */
package com.ralritia.footballchannel.customer.tipHelpBackground;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TipHelpBackgroundViewManager extends SimpleViewManager<TipHelpBackgroundView> {

    /**
     * The name the JavaScript side must use to render this native view.
     */
    private static final String REACT_CLASS = "RCTTipHelpBackgroundView";

    @Override
    protected TipHelpBackgroundView createViewInstance(ThemedReactContext tc) {
        // Each React instance gets its own view, which decodes its own copy of the circle bitmap.
        return new TipHelpBackgroundView(tc);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "circleTop", customType = "Integer")
    public void setCircleTop(TipHelpBackgroundView page, Integer num) {
        page.setCircleTop(num == null ? 0 : num);
    }

    @ReactProp(name = "circleLeft", customType = "Integer")
    public void setCircleLeft(TipHelpBackgroundView page, int num) {
        page.setCircleLeft(num);
    }

    @ReactProp(name = "circleWidth", customType = "Integer")
    public void setCircleWidth(TipHelpBackgroundView page, int num) {
        page.setCircleWidth(num);
    }

    @ReactProp(name = "circleHeight", customType = "Integer")
    public void setCircleHeight(TipHelpBackgroundView page, int num) {
        page.setCircleHeight(num);
    }

    @ReactProp(name = "viewWidth", customType = "Integer")
    public void setViewWidth(TipHelpBackgroundView page, int num) {
        page.setViewWidth(num);
    }

    @ReactProp(name = "viewHeight", customType = "Integer")
    public void setViewHeight(TipHelpBackgroundView page, int num) {
        page.setViewHeight(num);
    }

}
