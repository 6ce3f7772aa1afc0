/*
 * A reusable header bar that inflates the shared header layout into itself and shows a title plus
 * an optional mix of left and right images and texts. Construction inflates the layout, caches the
 * six child views and applies the current type. setType later replaces that type and applies it
 * again. The text and icon setters change only content, never visibility, so content can be set
 * before or after a type is chosen.
 */
package com.solmerel.tyjxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.tyjxc.R;

//公用Header布局
public class HeaderView extends LinearLayout{

	/**
	 * Each constant selects one case in update; the values are distinct but not contiguous, so
	 * they act as codes rather than indices.
	 */
	public static final int TYPE_NONE = 10, TYPE_TITLE = 1, TYPE_TITLE_LEFT_IMG = 2, TYPE_TITLE_LEFT_IMG_RIGHT_IMG = 3,
			TYPE_TITLE_LEFT_IMG_RIGHT_TEXT = 4, TYPE_TITLE_LEFT_TEXT = 5, TYPE_TITLE_LEFT_TEXT_RIGHT_TEXT = 6,
			TYPE_TITLE_LEFT_ALL = 7, TYPE_TITLE_LEFT_ALL_RIGHT_TEXT = 8, TYPE_TITLE_LEFT_ALL_RIGHT_IMG = 9,
			TYPE_TITLE_LEFT_IMG_TEXT = 12, TYPE_TITLE_LEFT_TEXT_RIGHT_ICON=11;
	private TextView mTitleTextView, mRightTextView, mLeftTextView;
	private ImageView mRightImageView, mLeftImageView1,mLeftImageView2;
	/**
	 * Starts as title-only, so a newly constructed header hides every side view until setType is
	 * called.
	 */
	private int mType = TYPE_TITLE;
	private Context mContext;
	private LayoutInflater mInflater;

	public HeaderView(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initView();
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children to this layout and returns this,
		// so the lookups below search its own children.
		View v = mInflater.inflate(R.layout.header, this);
		mLeftImageView1 = (ImageView) v.findViewById(R.id.header_left);
		mLeftImageView2 = (ImageView) v.findViewById(R.id.header_left2);
		mLeftTextView = (TextView) v.findViewById(R.id.header_left_text);
		mTitleTextView = (TextView) v.findViewById(R.id.header_title);
		mRightImageView = (ImageView) v.findViewById(R.id.header_right);
		mRightTextView = (TextView) v.findViewById(R.id.header_right_text);
		// Must run after every lookup above, since update dereferences all six fields.
		update();
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setTitle(int rid) {
		mTitleTextView.setText(rid);
	}

	public void setLeftIcon(int rid) {
		// Only the second left image receives the icon; it is shown by the LEFT_ALL types and
		// TYPE_TITLE_LEFT_IMG_RIGHT_IMG, but not by TYPE_TITLE_LEFT_IMG, which shows the first
		// image.
		mLeftImageView2.setImageResource(rid);
	}

	public void setRightIcon(int rid) {
		mRightImageView.setImageResource(rid);
	}

	public void setRightText(String rightText) {
		mRightTextView.setText(rightText);
	}

	public void setRightText(int rid) {
		mRightTextView.setText(rid);
	}

	public void setLeftText(String leftText) {
		mLeftTextView.setText(leftText);
	}

	public void setLeftText(int rid) {
		mLeftTextView.setText(rid);
	}

	/**
	 * The same listener goes on all three left views, so a tap reaches it whichever of them the
	 * current type shows.
	 */
	public void setOnLeftClickListener(OnClickListener listener) {
		mLeftImageView1.setOnClickListener(listener);
		mLeftImageView2.setOnClickListener(listener);
		mLeftTextView.setOnClickListener(listener);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		mRightImageView.setOnClickListener(listener);
		mRightTextView.setOnClickListener(listener);
	}

	/**
	 * An unlisted value matches no case, so the side views keep their previous visibility.
	 */
	public void setType(int type) {
		mType = type;
		update();
	}

	private void setGone(View v) {
		// GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
		v.setVisibility(GONE);
	}

	private void setVisibile(View v) {
		v.setVisibility(VISIBLE);
	}

	private void update() {
		// Reset first because only TYPE_NONE hides the title; without this, switching from
		// TYPE_NONE to another type would leave the title hidden.
		setVisibile(mTitleTextView);
		// Every case sets all five side views, so the result depends only on mType and not on the
		// previous type. For example, TYPE_TITLE_LEFT_ALL_RIGHT_TEXT shows the title, the second
		// left image and the right text, and hides the rest.
		switch (mType) {
		case TYPE_TITLE:
			setGone(mLeftImageView1);
			setGone(mLeftImageView2);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_IMG: 
			setGone(mLeftImageView2);
			setVisibile(mLeftImageView1);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_IMG_RIGHT_TEXT:
			setGone(mLeftImageView2);
			setVisibile(mLeftImageView1);
			setGone(mLeftTextView);
			setVisibile(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_IMG_TEXT:
			setGone(mLeftImageView2);
			setVisibile(mLeftImageView1);
			setVisibile(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_IMG_RIGHT_IMG:
			setGone(mLeftImageView1);
			setVisibile(mLeftImageView2);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setVisibile(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_TEXT:
			setGone(mLeftImageView1);
			setGone(mLeftImageView2);
			setVisibile(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_TEXT_RIGHT_TEXT:
			setGone(mLeftImageView1);
			setGone(mLeftImageView2);
			setVisibile(mLeftTextView);
			setVisibile(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_ALL:
			setGone(mLeftImageView1);
			setVisibile(mLeftImageView2);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_ALL_RIGHT_TEXT:
			setGone(mLeftImageView1);
			setVisibile(mLeftImageView2);
			setGone(mLeftTextView);
			setVisibile(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_ALL_RIGHT_IMG:
			setGone(mLeftImageView1);
			setVisibile(mLeftImageView2);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setVisibile(mRightImageView);
			break;
		// Overrides the reset at the top, leaving no child visible.
		case TYPE_NONE:
			setGone(mTitleTextView);
			setGone(mLeftImageView1);
			setGone(mLeftImageView2);
			setGone(mLeftTextView);
			setGone(mRightTextView);
			setGone(mRightImageView);
			break;
		case TYPE_TITLE_LEFT_TEXT_RIGHT_ICON:
			setGone(mLeftImageView1);
			setGone(mLeftImageView2);
			setVisibile(mLeftTextView);
			setVisibile(mRightImageView);
			setGone(mRightTextView);
			break;
		}
	}

	/**
	 * Only delegates to LinearLayout, so the children follow the normal linear arrangement.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	
}
