/*
 * Shows a bubble menu with two add options, placed just below an anchor view on screen. The
 * factory measures the anchor's screen position and passes it through the arguments as a
 * Parcelable BubbleRect. readArguments restores it, and bindViews turns the stored top into a top
 * margin. configureWindow pins the window to the top-left so that margin lines up with screen
 * coordinates. Clicks go through a debounce wrapper, dismiss the dialog, then call the optional
 * listener.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.BubbleRelativeLayout;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.DensityUtils;

public class DialogBubble extends BaseDialogFragment implements View.OnClickListener {
    
    /**
     * Null when no arguments were given; the bubble then keeps its layout's own margin.
     */
    private BubbleRect anchorRect;
    private BubbleClickListener clickListener;
    
    /**
     * The top is the anchor's screen top plus 10 dp, e.g. y 400 with 10 dp at 3x density gives 430
     * px.
     */
    public static DialogBubble newInstanceAnchoredTo(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        DialogBubble dialog = new DialogBubble();
        Bundle args = new Bundle();
        BubbleRect rect = new BubbleRect();
        rect.setLeft(location[0]);
        rect.setTop(location[1] + DensityUtils.dp2px(anchor.getContext(), 10f));
        // Stored under "top_location", the same key readArguments reads back.
        args.putParcelable("top_location", rect);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = arguments;
        if (bundle != null) {
            anchorRect = bundle.getParcelable("top_location");
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bubble;
    }
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void setListeners() {
        // Each option row is wired through ClickListenerHook so taps are debounced.
        View llAddByVisa = findView(R.id.ll_add_by_visa_card);
        View llAddByActivationCode = findView(R.id.ll_add_by_activation_code);
        ClickListenerHook.hookSetOnClickListener(llAddByVisa, this);
        ClickListenerHook.hookSetOnClickListener(llAddByActivationCode, this);
        
    }
    
    
    @Override
    protected void bindViews() {
        setCancelable(true);
        BubbleRelativeLayout brlBg = findView(R.id.brl_bg);
        if (anchorRect != null) {
            ViewGroup.LayoutParams layout = brlBg.getLayoutParams();
            // Assumes the bubble's parent is a FrameLayout; other parent layouts would fail this
            // cast.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout;
            // Only the top is applied; the window's START|TOP gravity makes this margin measure
            // from the screen top.
            layoutParams.topMargin = anchorRect.top;
            brlBg.setLayoutParams(layoutParams);
        }
        brlBg.setLegStyle(0, DensityUtils.getScreenWidth(context));
        
    }
    
    public BubbleClickListener getClickListener() {
        return clickListener;
    }
    
    /**
     * Returns this so the call can be chained after the factory.
     */
    public DialogBubble setClickListener(BubbleClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_by_visa_card:
                // The dialog dismisses before the listener runs, even when no listener is set.
                dismiss();
                if (getClickListener() != null) {
                    getClickListener().onAddByVisaCard();
                }
                break;
            case R.id.ll_add_by_activation_code:
                dismiss();
                if (getClickListener() != null) {
                    getClickListener().onAddByActivationCode();
                }
                break;
            default:
                break;
        }
        
    }
    
    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            // Anchors the window at the top-left so margins inside it match screen positions.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            window.setAttributes(layoutParams);
        }
    }
    
    /**
     * Field order matters: writeToParcel and the Parcel constructor both handle left and then top.
     */
    public static class BubbleRect implements Parcelable {
        public static final Creator<BubbleRect> CREATOR = new Creator<BubbleRect>() {
            @Override
            public BubbleRect createFromParcel(Parcel in) {
                return new BubbleRect(in);
            }
            
            @Override
            public BubbleRect[] newArray(int size) {
                return new BubbleRect[size];
            }
        };
        
        private int left;
        private int top;
        
        public BubbleRect() {
        }
        
        protected BubbleRect(Parcel in) {
            left = in.readInt();
            top = in.readInt();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(left);
            dest.writeInt(top);
        }
        
        public void setLeft(int left) {
            this.left = left;
        }
        
        public void setTop(int top) {
            this.top = top;
        }
    }
    
    /**
     * Called after the bubble has been dismissed.
     */
    public interface BubbleClickListener {
        void onAddByVisaCard();
        
        void onAddByActivationCode();
    }
}
