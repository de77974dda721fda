/*
 * Describes and builds the four page kinds. create fills in the fixed look and actions for a type,
 * newFragment makes the fragment that shows it, and the adapter stores the live fragment back
 * through setFragment. The seen mark is kept per type in the "page_settings" store, so it follows
 * the page through any reordering.
 */
package com.lorretec.config;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.activity.MainActivity;

/**
 * One page of the main pager: its type (0 normal, 1 scientific, 2 BMI, 3 equation), title,
 * background gradient, the white area's share of the screen (-1 for the default), the drawer
 * icon, the bottom bar's action icons with their clicks, and the fragment showing it.
 */
public class PageInfo {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SCIENTIFIC = 1;
    public static final int TYPE_BMI = 2;
    public static final int TYPE_EQUATION = 3;
    public static final int PAGE_COUNT = 4;

    /** The normal calculator page, whose colours are the default background. */
    public static final PageInfo MAIN_FRAGMENT = create(TYPE_NORMAL);

    private final int type;
    private final int title;
    private final int startColor;
    private final int endColor;
    private final float offsetRatio;
    private final int icon;
    private final int[] actionIcon;
    private final View.OnClickListener[] actionMenu;
    /**
     * Null until MainPagerAdapter.instantiateItem records the attached fragment.
     */
    private CalculatorFragment fragment;

    private PageInfo(int type, int title, int startColor, int endColor, int icon, int[] actionIcon,
                     View.OnClickListener[] actionMenu) {
        this.type = type;
        this.title = title;
        this.startColor = startColor;
        this.endColor = endColor;
        // No type sets a ratio of its own, so every page uses the default offset.
        this.offsetRatio = -1;
        this.icon = icon;
        this.actionIcon = actionIcon;
        this.actionMenu = actionMenu;
    }

    /** Opens the history panel over the page, with its formula and result. */
    private static final View.OnClickListener HISTORY_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity activity = (MainActivity) v.getContext();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
            // Relies on the pager showing pages in PageManager's order; a page whose fragment is
            // not attached yet gives null, and the click then does nothing.
            CalculatorFragment fragment = PageManager.getInstance().getPages().get(pager.getCurrentItem()).getFragment();
            // Only the normal and scientific pages use InputCalculatorFragment, so other pages
            // pass no history text.
            if (fragment instanceof InputCalculatorFragment) {
                InputCalculatorFragment input = (InputCalculatorFragment) fragment;
                activity.updateHistoryText(input.getInputText().toString(), input.getResultText().toString());
            }
        }
    };

    private static final View.OnClickListener UNIT_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Searches all pages rather than only the current one; PageManager holds each type
            // once, so this reaches the BMI page's fragment if it is attached.
            for (PageInfo page : PageManager.getInstance().getPages()) {
                if (page.getFragment() instanceof BmiCalculatorFragment) {
                    ((BmiCalculatorFragment) page.getFragment()).showUnitDialog();
                }
            }
        }
    };

    /**
     * Colours are the ARGB ends of the gradient, and the icon and listener arrays are
     * index-aligned, one click per bottom-bar icon. The default branch serves TYPE_EQUATION and
     * any other value, giving empty arrays, that is, no bottom-bar actions.
     */
    static PageInfo create(int type) {
        switch (type) {
            case TYPE_NORMAL:
                return new PageInfo(type, R.string.page_normal, 0xFF1E6FD9, 0xFF35B6F0, R.drawable.ic_page_normal,
                        new int[]{R.drawable.ic_history}, new View.OnClickListener[]{HISTORY_CLICK});
            case TYPE_SCIENTIFIC:
                return new PageInfo(type, R.string.page_scientific, 0xFF5B2A86, 0xFF9B4DE0, R.drawable.ic_page_scientific,
                        new int[]{R.drawable.ic_history}, new View.OnClickListener[]{HISTORY_CLICK});
            case TYPE_BMI:
                return new PageInfo(type, R.string.page_bmi, 0xFF0B7A55, 0xFF2FC77A, R.drawable.ic_page_bmi,
                        new int[]{R.drawable.ic_unit}, new View.OnClickListener[]{UNIT_CLICK});
            default:
                return new PageInfo(type, R.string.page_equation, 0xFFC0501B, 0xFFEFA23A, R.drawable.ic_page_equation,
                        new int[0], new View.OnClickListener[0]);
        }
    }

    /**
     * Doubles as the pager item id and as the value saved in the page order.
     */
    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public float getOffsetRatio() {
        return offsetRatio;
    }

    public int getIcon() {
        return icon;
    }

    public int[] getActionIcon() {
        return actionIcon;
    }

    public View.OnClickListener[] getActionMenu() {
        return actionMenu;
    }

    public CalculatorFragment getFragment() {
        return fragment;
    }

    void setFragment(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    /** A new fragment for this page. */
    CalculatorFragment newFragment() {
        // Normal and scientific share one fragment class, told apart by the type argument; every
        // type other than 0 to 2 gets an EquationFragment.
        switch (type) {
            case TYPE_NORMAL:
            case TYPE_SCIENTIFIC:
                return InputCalculatorFragment.newInstance(type);
            case TYPE_BMI:
                return new BmiCalculatorFragment();
            default:
                return new EquationFragment();
        }
    }

    public boolean isSeen() {
        // The key is built from the type, so type 2 reads "page_seen_2"; an unset key counts as
        // unseen.
        return PageManager.store().getBoolean("page_seen_" + type, false);
    }

    /**
     * Called by PageEventManager when the page is selected; after that, PageManager.hasUnseenPage
     * no longer counts this page.
     */
    public void markSeen() {
        PageManager.store().putBoolean("page_seen_" + type, true);
    }
}
