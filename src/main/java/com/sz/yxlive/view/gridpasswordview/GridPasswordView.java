/*
 * Collects a six-character password through an invisible EditText and mirrors it into six TextView
 * cells. Every edit runs the text watcher, whether typed or made through setPassword or
 * clearPassword. The watcher redraws the cells from the field's text and then tells the listener.
 * The visible flag only changes how showCells draws. The field is the only store of the password,
 * so getPassWord reads it back rather than any cell.
 */
package com.sz.yxlive.view.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes of a payment password. The digits go into a hidden field that a tap on the boxes
 * focuses; the boxes show a dot per digit, or the digits while visible.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {
    /**
     * Sets both the number of cells and, through the length filter, the most characters the field
     * accepts.
     */
    private static final int LENGTH = 6;
    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];
    private boolean visible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Alpha 0 and a 1-pixel width keep the field able to take focus and keyboard input while
        // the cells fill the visible space.
        input.setAlpha(0);
        addView(input, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setTextSize(20);
            cells[i].setBackgroundResource(com.sz.yxlive.R.drawable.password_cell);
            // Width 0 with weight 1 shares the row equally among the six cells.
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cells are redrawn before the listener runs, so a listener that reads or clears
                // the password sees the boxes already up to date.
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires each time the text reaches exactly six characters, including when
                    // setPassword fills all six. Deleting a digit and typing it again fires it a
                    // second time.
                    if (psw.length() == LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Draws cell i from character i of the field. For the hidden text "123", cells 0 to 2 show a
     * dot and cells 3 to 5 are blank; when visible they show 1, 2 and 3.
     */
    private void showCells() {
        String psw = getPassWord();
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i >= psw.length() ? "" : visible ? String.valueOf(psw.charAt(i)) : "●");
        }
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        showCells();
    }

    @Override
    public void setPassword(String psw) {
        input.setText(psw);
    }

    @Override
    public void setPasswordType(PasswordType type) {
        // Picks flags by type; any type other than NUMBER, TEXTVISIBLE and TEXTWEB, null included,
        // gets text password input.
        input.setInputType(type == PasswordType.NUMBER
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : type == PasswordType.TEXTVISIBLE ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : type == PasswordType.TEXTWEB ? InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearPassword() {
        input.setText("");
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
