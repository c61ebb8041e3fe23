/*
 * Lets the user pick how many adults and children travel, using plus and minus buttons that keep
 * each count within its own min and max. Callers set the bounds, the starting counts and a
 * PassengerListener through the chained setters before the dialog is shown. bindViews then fits
 * the starting counts to the bounds and sets the button states, and onClick routes every tap.
 * Confirm reports both counts to the listener and closes; cancel closes without reporting. The
 * window is anchored to the bottom of the screen.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class PassengerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * By default 1 to 99 adults and 0 to 99 children are allowed, and the counts start at the
     * minimums.
     */
    private int minAdults = 1;
    private int minChildren = 0;
    private int maxAdults = 99;
    private int maxChildren = 99;
    private int adults = 1;
    private int children = 0;

    private PassengerListener listener;

    private TextView adultsCountView;
    private TextView childrenCountView;
    private ImageButton adultsMinusButton;
    private ImageButton adultsPlusButton;
    private ImageButton childrenMinusButton;
    private ImageButton childrenPlusButton;


    /**
     * The listener is optional; without one the counts are dropped and the dialog still closes.
     */
    private void confirm() {
        if (getListener() != null)
            getListener().onCountsChanged(adults, children);
        dismiss();
    }


    /**
     * Steps stop at the bounds, so a tap at a limit changes nothing, and updateAdultsButtons
     * disables the matching button there.
     */
    private void decrementAdults() {
        if (adults > minAdults) {
            adults--;
            updateAdultsView();
        }
    }

    private void decrementChildren() {
        if (children > minChildren) {
            children--;
            updateChildrenView();
        }
    }

    public static PassengerDialog newInstance() {
        return new PassengerDialog();
    }

    private void incrementAdults() {
        if (adults < maxAdults) {
            adults++;
            updateAdultsView();
        }
    }

    private void incrementChildren() {
        if (children < maxChildren) {
            children++;
            updateChildrenView();
        }
    }

    /**
     * The text and the button states are refreshed together, so an enabled plus or minus matches
     * the count now shown.
     */
    private void updateAdultsView() {
        adultsCountView.setText(String.valueOf(adults));
        updateAdultsButtons();
    }

    private void updateAdultsButtons() {
        adultsMinusButton.setEnabled(adults > minAdults);
        adultsPlusButton.setEnabled(adults < maxAdults);
    }

    private void updateChildrenView() {
        childrenCountView.setText(String.valueOf(children));
        updateChildrenButtons();
    }

    private void updateChildrenButtons() {
        childrenMinusButton.setEnabled(children > minChildren);
        childrenPlusButton.setEnabled(children < maxChildren);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // Cancel and confirm go through DialogClickProxy, which wraps this dialog in a
        // ClickDebounceListener. The plus and minus buttons get this dialog directly in bindViews.
        DialogClickProxy.setClickListener(findView(R.id.tv_cancel), this);
        DialogClickProxy.setClickListener(findView(R.id.tv_confirm), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_passenger;
    }

    @Override
    protected void bindViews() {
        TextView tvTitle = findView(R.id.tv_title);
        TextView tvAdults = findView(R.id.tv_adults);
        adultsCountView = findView(R.id.tv_adults_number);
        TextView tvChildren = findView(R.id.tv_children);
        childrenCountView = findView(R.id.tv_children_number);

        tvTitle.setText(LanguageUtils.getString("persons"));
        tvAdults.setText(LanguageUtils.getString("adults"));
        tvChildren.setText(LanguageUtils.getString("children") + " ("
                + LanguageUtils.getString("transport_age_range") + ")");

        // The counts passed to setAdults and setChildren go through clampInt with the min and max
        // before they are shown. The displayed value and the button states below both use the
        // result: with adults 1 and minAdults 1, the adults minus button starts disabled.
        adults = UiFormatUtils.clampInt(adults, minAdults, maxAdults);
        adultsCountView.setText(String.valueOf(adults));

        children = UiFormatUtils.clampInt(children, minChildren, maxChildren);
        childrenCountView.setText(String.valueOf(children));

        // updateAdultsButtons needs both adult buttons assigned, so it runs only after they are
        // found. The children buttons get the same enable checks written inline.
        adultsMinusButton = findView(R.id.btn_adults_minus);
        adultsMinusButton.setOnClickListener(this);
        adultsPlusButton = findView(R.id.btn_adults_plus);
        adultsPlusButton.setOnClickListener(this);
        updateAdultsButtons();

        childrenMinusButton = findView(R.id.btn_children_minus);
        childrenMinusButton.setOnClickListener(this);
        childrenMinusButton.setEnabled(children > minChildren);
        childrenPlusButton = findView(R.id.btn_children_plus);
        childrenPlusButton.setOnClickListener(this);
        childrenPlusButton.setEnabled(children < maxChildren);
    }


    public PassengerListener getListener() {
        return listener;
    }

    public PassengerDialog setMaxAdults(int maxAdults) {
        this.maxAdults = maxAdults;
        return this;
    }

    public PassengerDialog setMinAdults(int minAdults) {
        this.minAdults = minAdults;
        return this;
    }

    public PassengerDialog setMaxChildren(int maxChildren) {
        this.maxChildren = maxChildren;
        return this;
    }

    public PassengerDialog setMinChildren(int minChildren) {
        this.minChildren = minChildren;
        return this;
    }

    public PassengerDialog setAdults(int adults) {
        this.adults = adults;
        return this;
    }

    public PassengerDialog setChildren(int children) {
        this.children = children;
        return this;
    }

    public PassengerDialog setListener(PassengerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The id is matched against each button in turn, and an id not listed is ignored.
        int i = v.getId();
        if (i == R.id.btn_adults_minus) {
            decrementAdults();
        } else if (i == R.id.btn_adults_plus) {
            incrementAdults();
        } else if (i == R.id.btn_children_minus) {
            decrementChildren();
        } else if (i == R.id.btn_children_plus) {
            incrementChildren();
        } else if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_confirm) {
            confirm();
        }
    }


    @Override
    protected void configureWindow(Window window) {
        // The base window setup runs first, then its gravity is replaced with BOTTOM so the dialog
        // sits on the lower edge.
        super.configureWindow(window);
        // show from bottom
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Receives the final counts once, on confirm, not on each step.
     */
    public interface PassengerListener {
        void onCountsChanged(int adults, int children);
    }
}
