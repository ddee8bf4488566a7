/*
 * A floating action menu: a main button toggles two groups of action buttons that slide out from
 * it and back, labelled rows in one direction and plain icons in the other. setup inflates the
 * layout and builds the shared rotate and fade animations. Every click handler, close() and both
 * animation listeners use mainImageButton, so addMainItem has to be called first. Each open or
 * close rebuilds tempActions from topicAction minus the positions in hideMenus, sizes the animator
 * arrays to match, and returns a new AnimatorSet whose listener swaps the main icon, fades the
 * background and switches row visibility. isMenuOpened flips when a toggle starts, not when its
 * animation ends.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

public class MenuAnimator extends LinearLayout{
    
    /**
     * Receives the id given to addLeftItem or addTopItem when that item is tapped; it is called
     * after the close animation has been started.
     */
    public interface OnClickListener{
        void onClick(int id);
    }
    
    /**
     * Set at the start of a toggle, so it already reads true while the open animation is still
     * running.
     */
    private boolean isMenuOpened;
    
    /**
     * One slot of travel for top rows: the button size plus a gap of Util.dip2px(5); a row k slots
     * out is translated by k * px.
     */
    private int px;
    /**
     * Same slot length for the left icons, used with leftAction counts.
     */
    private int leftpx;

    /**
     * Milliseconds per slot: an animation crossing k slots lasts k * 90 ms, so every item moves at
     * the same speed.
     */
    private static final int ANIMATION_TIME = 90;
    

    private OnClickListener clickListener;
    
    private LayoutInflater layoutInflater;

    RotateAnimation rotateOpenAnimation;

    RotateAnimation rotateCloseAnimation;

    AlphaAnimation openAlphaAnimation;

    AlphaAnimation closeAlphanimation;

    ImageView mainImageButton;

    Drawable closeMainDrawable;

    Drawable openMainDrawable;

    /**
     * Every top row in the order added; hideMenus values are compared with indices into this list.
     */
    ArrayList<LinearLayout> topicAction;
    /**
     * Left icons in the order added; hideMenus never filters them.
     */
    ArrayList<ImageView> leftAction;

    /**
     * Values compared with each top row's index in topicAction, not with the id given to
     * addTopItem; duplicates do no harm because only contains is used.
     */
    private ArrayList<Integer> hideMenus = new ArrayList<>();

    /**
     * Side of the main and left buttons and height of each top row, from Util.dip2px(50).
     */
    private int menusize = Util.dip2px(50);

    RelativeLayout background;

    RelativeLayout mainMenu;

    RelativeLayout topMenu;

    RelativeLayout leftMenu;
    /**
     * Top rows taking part in the current animation; rebuilt by each open and close and read again
     * by the listeners through hidePromotedActions and showPromotedActions, so a rebuild between
     * building a set and its end would show or hide a different list.
     */
    private ArrayList<LinearLayout> tempActions = new ArrayList<>();
    /**
     * Allocated by objectAnimatorSetup on every open and close, and set to null when its group is
     * empty.
     */
    ObjectAnimator[] objectAnimator;
    ObjectAnimator[] leftobjectAnimator;
    RelativeLayout rootLayout;

    public MenuAnimator(Context context) {
        super(context);
        setup();
    }

    public MenuAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MenuAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Called from every constructor; calling it again would inflate and add a second copy of the
     * layout. The four view animations are built once here and reused on every toggle.
     */
    public void setup() {
        layoutInflater = LayoutInflater.from(getContext());
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.menu_float_layout, null);
        background = rootLayout.findViewById(R.id.background);
        addView(rootLayout);
        topicAction = new ArrayList<>();
        leftAction = new ArrayList<>();


        mainMenu = rootLayout.findViewById(R.id.main_menu);
        topMenu = rootLayout.findViewById(R.id.top_layout);
        leftMenu = rootLayout.findViewById(R.id.left_layout);

        px = menusize + Util.dip2px(5);
        leftpx = menusize + Util.dip2px(5);

        openRotation();
        closeRotation();
        openAlphaAnim();
        closeAlphaAnim();

        // Top rows start hidden; opening makes topMenu visible and the close listener hides it
        // again when the rows have slid back.
        topMenu.setVisibility(INVISIBLE);
    }

    /**
     * Builds the toggle button and adds it to main_menu, keeping it as mainImageButton.
     * openMainDrawable is shown while the menu is closed and closeMainDrawable while it is open.
     * Calling it twice replaces the stored button and drawables.
     */
    public ImageView addMainItem(final Drawable openMainDrawable, final Drawable closeMainDrawable) {
        this.openMainDrawable = openMainDrawable;
        this.closeMainDrawable = closeMainDrawable;
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(new RelativeLayout.LayoutParams(menusize, menusize));
        view.setImageDrawable(openMainDrawable);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isMenuOpened) {
                    setBackgroundColor(0);
                    mainImageButton.setImageDrawable(openMainDrawable);
                    closePromotedActions().start();
                    closeAlphanimation.start();
                    isMenuOpened = false;
                } else {
                    // Opening tints this layout translucent white (alpha AA) and shows topMenu
                    // before the set starts, so the rows are visible while they slide out.
                    setBackgroundColor(Color.parseColor("#AAFFFFFF"));
                    mainImageButton.setImageDrawable(closeMainDrawable);
                    topMenu.setVisibility(VISIBLE);
                    isMenuOpened = true;
                    openAlphaAnimation.start();
                    openPromotedActions().start();
                }
            }
        });
        mainMenu.addView(view);
        mainImageButton = view;

        return view;
    }

    /**
     * Does nothing when the menu is closed; otherwise runs the same steps as a tap on the open
     * main button.
     */
    public void close() {
        if (isMenuOpened) {
            setBackgroundColor(0);
            mainImageButton.setImageDrawable(openMainDrawable);
            closePromotedActions().start();
            closeAlphanimation.start();
            isMenuOpened = false;
        }
    }

    public boolean isMenuOpened() {
        return isMenuOpened;
    }

    /**
     * Adds a square icon to left_layout; a tap closes the menu first and then reports id. The
     * first icon added travels farthest.
     */
    public void addLeftItem(Drawable drawable, final int id) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(new RelativeLayout.LayoutParams(menusize, menusize));
        view.setImageDrawable(drawable);
       
        // The tap does not clear this layout's colour itself; the close listener's
        // onAnimationStart does that.
        view.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                mainImageButton.setImageDrawable(openMainDrawable);
                closePromotedActions().start();
                closeAlphanimation.start();
                isMenuOpened = false;
                if (clickListener != null) {
                    clickListener.onClick(id);
                }
            }
        });
        leftAction.add(view);
        leftMenu.addView(view);
    }

    /**
     * Builds a row of a right-aligned title that takes the free width (weight 1 of sum 1) with a
     * right margin of Util.dip2px(10), followed by a 50-wide icon that carries id and handles the
     * tap; only the icon has a click listener.
     */
    public void addTopItem(String title, Drawable drawable, final int id) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, menusize));
        linearLayout.setWeightSum(1);
        linearLayout.setGravity(Gravity.NO_GRAVITY);

        TextView textView = Util.getNewTextView(getContext());
        LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textviewParams.setMargins(Util.dip2px(0), Util.dip2px(0), Util.dip2px(10), Util.dip2px(0));
        textView.setTextSize(Util.dip2px(4));
        textView.setText(title);
        textView.setLayoutParams(textviewParams);
        textView.setGravity(Gravity.RIGHT | Gravity.FILL_VERTICAL);
        linearLayout.addView(textView);

        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setId(id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(50), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        view.setLayoutParams(layoutParams);
        view.setImageDrawable(drawable);

        view.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                mainImageButton.setImageDrawable(openMainDrawable);
                closePromotedActions().start();
                closeAlphanimation.start();
                isMenuOpened = false;
                if (clickListener != null) {
                    clickListener.onClick(id);
                }
            }
        });

        linearLayout.addView(view);
        topicAction.add(linearLayout);
        topMenu.addView(linearLayout);
        // Also queued in tempActions, though the next open or close rebuilds that list from
        // topicAction.
        tempActions.add(linearLayout);
    }

    /**
     * Clears every hide request; rows hidden earlier are made visible by the next open, because
     * they rejoin tempActions and showPromotedActions walks that list.
     */
    public void showMenuItem() {
        hideMenus.clear();
    }

    /**
     * Takes effect at the next open or close, where a top row whose index in topicAction equals a
     * value is left out and set GONE. Example: hideMenuItem(1) with rows A, B, C animates only A
     * and C.
     */
    public void hideMenuItem(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            hideMenus.add(ids[i]);
        }
    }

    /**
     * Builds, but does not start, the slide-back set: each visible top row and each left icon
     * moves from its open offset back to 0. Building it also rewrites tempActions and both
     * animator arrays.
     */
    public AnimatorSet closePromotedActions() {
        tempActions.clear();
        for (int position = 0; position < topicAction.size(); position++) {
            if (!hideMenus.contains(position))
                tempActions.add(topicAction.get(position));
            if (hideMenus.contains(position)) {
                topicAction.get(position).setVisibility(View.GONE);
            }
        }
        Log.i("TAG", "topicAction:" + tempActions.size());
        objectAnimatorSetup();
        AnimatorSet animatorSet = new AnimatorSet();

        // With three visible rows, row 0 returns from -3px over 270 ms and row 2 from -px over 90
        // ms; all start together at px per 90 ms, so the nearest row lands first.
        for (int i = 0; i < tempActions.size(); i++) {
            objectAnimator[i] = setCloseAnimation(tempActions.get(i), i);
        }
        for (int i = 0; i < leftAction.size(); i++) {
            leftobjectAnimator[i] = setLeftCloseAnimation(leftAction.get(i), i);
        }

        // playTogether fails on an empty array but accepts null
        if (objectAnimator.length == 0) {
            objectAnimator = null;
        }
        if (leftobjectAnimator.length == 0) {
            leftobjectAnimator = null;
        }
        // The second playTogether adds the left animators as a separate group; with no ordering
        // between the groups, both start when the set starts.
        animatorSet.playTogether(objectAnimator);
        animatorSet.playTogether(leftobjectAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The main button stays unclickable for the whole set, because isMenuOpened has
                // already flipped and a tap mid-animation would start an opposing set on the same
                // views.
                mainImageButton.startAnimation(rotateCloseAnimation);
                mainImageButton.setClickable(false);
                // closeAlphanimation keeps alpha 0 after it ends, and the background is also
                // marked invisible.
                background.startAnimation(closeAlphanimation);
                background.setVisibility(INVISIBLE);
                setBackgroundColor(0);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rows are hidden only after they have slid back, so they stay visible during the
                // motion.
                topMenu.setVisibility(INVISIBLE);
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(openMainDrawable);
                hidePromotedActions();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(closeMainDrawable);
                background.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    /**
     * Mirror of closePromotedActions that builds the slide-out set; rows left out by hideMenus are
     * set GONE here as well, before the set starts.
     */
    public AnimatorSet openPromotedActions() {

        tempActions.clear();
        for (int position = 0; position < topicAction.size(); position++) {
            if (!hideMenus.contains(position))
                tempActions.add(topicAction.get(position));
            if (hideMenus.contains(position)) {
                topicAction.get(position).setVisibility(View.GONE);
            }
        }
        Log.i("TAG", "topicAction:" + tempActions.size());
        objectAnimatorSetup();
        AnimatorSet animatorSet = new AnimatorSet();

        for (int i = 0; i < tempActions.size(); i++) {
            objectAnimator[i] = setTopOpenAnimation(tempActions.get(i), i);
        }

        for (int i = 0; i < leftAction.size(); i++) {
            leftobjectAnimator[i] = setLeftOpenAnimation(leftAction.get(i), i);
        }

        // playTogether fails on an empty array but accepts null
        if (objectAnimator.length == 0) {
            objectAnimator = null;
        }
        if (leftobjectAnimator.length == 0) {
            leftobjectAnimator = null;
        }

        animatorSet.playTogether(objectAnimator);
        animatorSet.playTogether(leftobjectAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The button turns a quarter and the background fades in alongside the slide.
                mainImageButton.startAnimation(rotateOpenAnimation);
                background.startAnimation(openAlphaAnimation);
                background.setVisibility(VISIBLE);
                mainImageButton.setClickable(false);
                // Undoes the GONE set by the previous close's end listener; without it the rows
                // would slide while invisible.
                showPromotedActions();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(closeMainDrawable);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(openMainDrawable);
                background.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        return animatorSet;
    }

    /**
     * Must run after tempActions is rebuilt, since the array length comes from it and the filling
     * loops write exactly that many slots.
     */
    private void objectAnimatorSetup() {
        objectAnimator = new ObjectAnimator[tempActions.size()];
        leftobjectAnimator = new ObjectAnimator[leftAction.size()];
    }

    /**
     * Portrait moves the row along Y, landscape along X; index 0 is the row farthest out. Only the
     * portrait branch sets a linear interpolator, so landscape uses the animator's default.
     */
    private ObjectAnimator setCloseAnimation(LinearLayout linearLayout, int index) {
        ObjectAnimator animator = null;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator = ObjectAnimator
                    .ofFloat(linearLayout, View.TRANSLATION_Y, -px
                            * (tempActions.size() - index), 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.setDuration((tempActions.size() - index) * ANIMATION_TIME);

        } else {
            animator = ObjectAnimator.ofFloat(linearLayout,
                    View.TRANSLATION_X, -px * (tempActions.size() - index), 0);
            animator.setRepeatCount(0);
            animator.setDuration((tempActions.size() - index) * ANIMATION_TIME);
        }
        return animator;
    }

    /**
     * Same as setCloseAnimation for left icons with the axes swapped: X in portrait, Y in
     * landscape, distances in leftpx and counts from leftAction.
     */
    private ObjectAnimator setLeftCloseAnimation(ImageView imageView, int index) {
        ObjectAnimator animator = null;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator = ObjectAnimator
                    .ofFloat(imageView, View.TRANSLATION_X, -leftpx
                            * (leftAction.size() - index), 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.setDuration((leftAction.size() - index) * ANIMATION_TIME);

        } else {
            animator = ObjectAnimator.ofFloat(imageView,
                    View.TRANSLATION_Y, -leftpx * (leftAction.size() - index), 0);
            animator.setRepeatCount(0);
            animator.setDuration((leftAction.size() - index) * ANIMATION_TIME);
        }
        return animator;
    }

    /**
     * Slides a row from 0 out to -px * (n - index), n being the visible row count. Example with n
     * = 3: rows end at -3px, -2px and -px after 270, 180 and 90 ms, one slot apart with index 0
     * farthest out.
     */
    private ObjectAnimator setTopOpenAnimation(LinearLayout linearLayout, int index) {
        ObjectAnimator animator = null;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator = ObjectAnimator.ofFloat(linearLayout, View.TRANSLATION_Y, 0, -px
                    * (tempActions.size() - index));
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.setDuration((tempActions.size() - index) * ANIMATION_TIME);

        } else {
            animator = ObjectAnimator.ofFloat(linearLayout, View.TRANSLATION_X, 0, -px
                    * (tempActions.size() - index));
            animator.setRepeatCount(0);
            animator.setDuration((tempActions.size() - index) * ANIMATION_TIME);
        }
        return animator;
    }

    /**
     * Left counterpart of setTopOpenAnimation, along X in portrait and Y in landscape.
     */
    private ObjectAnimator setLeftOpenAnimation(ImageView imageView, int index) {
        ObjectAnimator animator = null;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0, -leftpx
                    * (leftAction.size() - index));
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.setDuration((leftAction.size() - index) * ANIMATION_TIME);

        } else {
            animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0, -leftpx
                    * (leftAction.size() - index));
            animator.setRepeatCount(0);
            animator.setDuration((leftAction.size() - index) * ANIMATION_TIME);
        }
        return animator;
    }

    /**
     * Hides only the rows in tempActions and all left icons; rows left out by hideMenus were
     * already set GONE while the set was built.
     */
    private void hidePromotedActions() {
        int count = tempActions.size();
        for (int id = 0; id < count; id++)
            tempActions.get(id).setVisibility(View.GONE);
        for (int id = 0; id < leftAction.size(); id++) {
            leftAction.get(id).setVisibility(GONE);
        }
    }

    /**
     * Shows this round's rows and every left icon; positions in hideMenus stay GONE.
     */
    private void showPromotedActions() {
        int count = tempActions.size();
        for (int id = 0; id < count; id++)
            tempActions.get(id).setVisibility(View.VISIBLE);
        for (int id = 0; id < leftAction.size(); id++) {
            leftAction.get(id).setVisibility(VISIBLE);
        }
    }

    /**
     * Quarter turn about the button centre; fill after holds it at 90 degrees, the angle
     * closeRotation starts from.
     */
    private void openRotation() {
        rotateOpenAnimation = new RotateAnimation(0f, 90f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateOpenAnimation.setFillAfter(true);
        rotateOpenAnimation.setFillEnabled(true);
        rotateOpenAnimation.setDuration(ANIMATION_TIME);
    }

    private void closeRotation() {
        rotateCloseAnimation = new RotateAnimation(90f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateCloseAnimation.setFillAfter(true);
        rotateCloseAnimation.setFillEnabled(true);
        rotateCloseAnimation.setDuration(ANIMATION_TIME);
    }

    /**
     * Fades from 0 to 1 in one slot time and keeps the final alpha.
     */
    private void openAlphaAnim() {
        openAlphaAnimation = new AlphaAnimation(0f, 1f);
        openAlphaAnimation.setFillAfter(true);
        openAlphaAnimation.setFillEnabled(true);
        openAlphaAnimation.setDuration(ANIMATION_TIME);
    }

    /**
     * Public, and each call replaces closeAlphanimation with a new instance that later closes use.
     */
    public void closeAlphaAnim() {
        closeAlphanimation = new AlphaAnimation(1f, 0f);
        closeAlphanimation.setFillAfter(true);
        closeAlphanimation.setFillEnabled(true);
        closeAlphanimation.setDuration(ANIMATION_TIME);
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops the reports because each
     * tap checks for null.
     */
    public void setOnclikListener(OnClickListener listener) {
        this.clickListener = listener;
    }


}
