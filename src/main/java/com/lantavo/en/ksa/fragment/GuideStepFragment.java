/*
 * Shows one onboarding page, choosing a background image and a two-colour sized caption from the
 * step string passed to newInstance. The step is stored as the "step" argument, and onCreateView
 * reads it back when the view is built. Only "1" to "4" are recognised; any other value, or an
 * empty one, leaves the layout's own image and text unchanged.
 */
package com.lantavo.en.ksa.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.utils.SpanUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 每一步的界面
 */
public class GuideStepFragment extends Fragment {
  /**
   * Stores the step as a string argument under "step"; onCreateView reads it back with
   * getArguments, so the fragment must be created here or given those arguments another way.
   */
  public static GuideStepFragment newInstance(String step) {
    GuideStepFragment fragment = new GuideStepFragment();
    Bundle bundle = new Bundle();
    bundle.putString("step", step);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    String step = getArguments().getString("step");
    View view = inflater.inflate(R.layout.fragment_guide, container, false);
    ImageView bgView = view.findViewById(R.id.iv_Bg);
    TextView tipsView = view.findViewById(R.id.tv_tips);

    SpannableStringBuilder textStyle = null;
    // -1 and null act as "nothing chosen", so the layout defaults stay when no case matches.
    int imgResource = -1;
    if (!TextUtils.isEmpty(step)) {
      switch (step) {
        case "1":
          imgResource = R.drawable.bg_guide_onboarding_1;
          // Step 1 uses two parts: translated part 1 in yellow at size 19, and parts 2 and 3 in
          // white at size 17, joined onto a new line.
          textStyle = SpanUtils.buildTwoColorSizedStyledText(
              MyApplication.translate("Guide_Setp_One_Tips_Part1"),
              "\n" + MyApplication.translate("Guide_Setp_One_Tips_Part2")
                  + MyApplication.translate("Guide_Setp_One_Tips_Part3"),
              ContextCompat.getColor(getActivity(), R.color.bg_yellow),
              ContextCompat.getColor(getActivity(), R.color.white),
              19,
              17,
              1,
              0);
          break;

        case "2":
          imgResource = R.drawable.bg_guide_onboarding_2;
          // Step 2 starts parts 2 and 3 on new lines; the middle part is yellow at size 19 and the
          // outer parts are white at size 17.
          textStyle = SpanUtils.buildThreePartText(
              MyApplication.translate("Guide_Setp_Two_Tips_Part1"),
              "\n" + MyApplication.translate("Guide_Setp_Two_Tips_Part2"),
              "\n" + MyApplication.translate("Guide_Setp_Two_Tips_Part3"),
              ContextCompat.getColor(getActivity(), R.color.white),
              ContextCompat.getColor(getActivity(), R.color.bg_yellow),
              ContextCompat.getColor(getActivity(), R.color.white),
              17,
              19,
              17,
              0,
              1,
              0);
          break;

        case "3":
          imgResource = R.drawable.bg_guide_onboarding_3;
          // Unlike step 2, only part 3 is preceded by a line break, so parts 1 and 2 run on the
          // same line; steps 3 and 4 share this layout.
          textStyle = SpanUtils.buildThreePartText(
              MyApplication.translate("Guide_Setp_Three_Tips_Part1"),
              MyApplication.translate("Guide_Setp_Three_Tips_Part2"),
              "\n" + MyApplication.translate("Guide_Setp_Three_Tips_Part3"),
              ContextCompat.getColor(getActivity(), R.color.white),
              ContextCompat.getColor(getActivity(), R.color.bg_yellow),
              ContextCompat.getColor(getActivity(), R.color.white),
              17,
              19,
              17,
              0,
              1,
              0);
          break;

        case "4":
          imgResource = R.drawable.bg_guide_onboarding_4;
          textStyle = SpanUtils.buildThreePartText(
              MyApplication.translate("Guide_Setp_Four_Tips_Part1"),
              MyApplication.translate("Guide_Setp_Four_Tips_Part2"),
              "\n" + MyApplication.translate("Guide_Setp_Four_Tips_Part3"),
              ContextCompat.getColor(getActivity(), R.color.white),
              ContextCompat.getColor(getActivity(), R.color.bg_yellow),
              ContextCompat.getColor(getActivity(), R.color.white),
              17,
              19,
              17,
              0,
              1,
              0);
          break;
      }
    }

    // Each view is updated only when a step set its value, so unknown steps keep the inflated
    // content.
    if (imgResource != -1) bgView.setImageResource(imgResource);
    if (textStyle != null) tipsView.setText(textStyle);

    return view;
  }

  @Retention(RetentionPolicy.SOURCE)
  private @interface Step {

  }
}
