package com.lorretec.config;

/**
 * A page of the main pager. Pages fade with their offset from the middle of the pager as the user
 * swipes; the hooks below let a page react to touches, back and the drawer.
 */
public class CalculatorFragment extends BaseFragment {

    /** Any touch on the activity. */
    public void onActivityTouch() {
    }

    /** @return whether the page used the back press */
    public boolean onBackPressed() {
        return false;
    }

    public void onDrawerOpening() {
    }

    public void onDrawerClosed() {
    }

    /** @param offset 0 with the page in place, up to 1 when it has left */
    public void setPageOffset(float offset) {
        if (getView() != null) {
            getView().setAlpha(1 - offset);
        }
    }
}
