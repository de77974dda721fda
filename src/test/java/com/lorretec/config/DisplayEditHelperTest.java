/*
 * Checks how DisplayEditHelper chooses the edit popup for a display line from two inputs, the
 * line's text and whether the clipboard holds a number. It also checks how a formula splits into
 * tokens.
 */
package com.lorretec.config;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DisplayEditHelperTest {

    @Test
    public void popupTypeFollowsTheLineAndTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        EditText line = new EditText(context);
        DisplayEditHelper helper = new DisplayEditHelper(line);

        // While the clipboard holds non-numeric text, an empty line gets no popup, a single number
        // gets copy only, and a formula gets edit plus copy.
        clipboard.setText("not a number");
        assertEquals(DisplayEditHelper.POPUP_NONE, helper.getPopupType());
        line.setText("1,234.5");
        assertEquals(DisplayEditHelper.POPUP_COPY, helper.getPopupType());
        line.setText("12+3");
        assertEquals(DisplayEditHelper.POPUP_EDIT_COPY, helper.getPopupType());

        // Once the clipboard holds a number, paste is added: the formula now gets every option,
        // and an empty line gets paste alone.
        clipboard.setText("-4.5");
        assertEquals(DisplayEditHelper.POPUP_ALL, helper.getPopupType());
        line.setText("");
        assertEquals(DisplayEditHelper.POPUP_PASTE, helper.getPopupType());
    }

    @Test
    public void formulasSplitIntoNumbersNamesAndSigns() {
        // A grouped decimal such as 1,234.5 stays one token, while the function name, each bracket
        // and the × sign are separate tokens.
        assertEquals(Arrays.asList("sin", "(", "1,234.5", ")", "×", "2"), DisplayEditHelper.split("sin(1,234.5)×2"));
    }
}
