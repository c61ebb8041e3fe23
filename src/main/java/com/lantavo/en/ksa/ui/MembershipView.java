/*
 * Inflates view_membership into itself and keeps the card view and logo view found there.
 * setCardInfo binds a card through DragonCardUtils, and the logo is left to whoever calls
 * getIvLogo. The details label is read from LanguageUtils once, in the constructor, and is not
 * read again.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.language.LanguageUtils;

/**
 * A membership card with the card issuer's logo over it and, below, the card details link
 * (R.id.fl_card_details) whose taps go to the host's listener.
 */
public class MembershipView extends LinearLayout {

    private DragonCardView cardView;
    private ImageView ivLogo;

    public MembershipView(Context context) {
        this(context, null);
    }

    public MembershipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's views become children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_membership, this, true);
        cardView = findViewById(R.id.dcv_membership);
        ivLogo = findViewById(R.id.iv_logo);
        TextView details = findViewById(R.id.tv_membership_details);
        details.setText(LanguageUtils.getString("card_cardDetials"));
    }

    /**
     * A purchased pass shows no visit counts on the card.
     */
    public void setCardInfo(DragonCardEntity card, boolean purchasePass) {
        DragonCardUtils.bindCardView(cardView, card);
        if (purchasePass) {
            // Hiding runs after the bind, and nothing in this class shows the visit views again.
            cardView.hideVisitViews();
        }
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public void setOnDetailsClickListener(OnClickListener listener) {
        // The link is looked up on each call. A later call replaces the earlier listener.
        findViewById(R.id.fl_card_details).setOnClickListener(listener);
    }
}
