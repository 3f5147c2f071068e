/*
 * Builds a login screen in code: a header with a logo and a title, and below it a fixed-width form
 * with an account field, a password field, a forgot-password link, an enter-game button and two
 * smaller buttons side by side. The fields are prefilled from the last account in
 * AccountCacheManager. If that account name is a phone number, the password is left empty and the
 * hint changes. Every click goes through onClick and is passed to an optional listener. Enter-game
 * first checks the account against a pattern, then picks either a phone-credential login or a
 * password login. The account field's more-user click opens or closes a PopupListView of cached
 * accounts. Selecting an entry fills the fields, and deleting one removes it from the cache.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.model.AccountInfo2;
import com.zenrotor.sdkmaster.ui.view.edit.MasterEditText;
import com.zenrotor.sdkmaster.ui.view.edit.MasterPwEditText;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for its own buttons and as the more-user listener for the account
 * field, so both kinds of event reach this instance.
 */
public class MasterLoginView extends BasicView implements View.OnClickListener, MasterEditText.OnETmoreUserClickListener {
	private MasterEditText mas;
	private MasterPwEditText password;
	private TextView forgetPasswordText;
	private Button entergame_Button;
	private Button tryPlayButton;
	private Button phonequick_PlayButton;
	private TextView reg_tx;
	private PopupListView popupListView;
	/**
	 * Holds the form's fields and buttons. onETmoreUserClick passes its width when it opens the
	 * account dropdown.
	 */
	RelativeLayout mainLayout;
	/**
	 * Reloaded from the cache each time the dropdown opens. RecordUserAdapter reads and changes
	 * this same list, so it must be loaded before that adapter is used.
	 */
	List<AccountInfo2> userInfoList;
	private PopupWindow pw_select_user;
	RecordUserAdapter pw_adapter;
	/**
	 * Password cached for the last account. It is filled in init and only shown when that account
	 * is not a phone number.
	 */
	private String mlastPwd;
	private Context context;
	/**
	 * Hold the views of the most recently built adapter row. getView finds each row's children by
	 * the ids of these views.
	 */
	TextView tv_Uname;
	ImageButton im_close;
	LinearLayout ll_roots;

	private OnMLFogotpwdListener onMLFogotpwdListener;
	private OnMLLoginListener onMLLoginListener;
	private OnMLTryPlayListener onMLTryPlayListener;
	private OnMLMoreUserListener onMLMoreUserListener;
	private OnMLOtherLoginListener onMLOtherLoginListener;
	/**
	 * Each ID.next() call gives a new view id. PASSWORD_ID is used both as the password field's id
	 * and in the forget link's BELOW rule, so the two must stay the same constant.
	 */
	private static final int LOGIN_ACCOUNT_ID = ID.next();
	private static final int PASSWORD_ID = ID.next();
	private static final int FORGET_PASSWORD_ID = ID.next();
	private static final int REGIST_PASSWORD_ID = ID.next();
	private static final int REGISTER_BUTTON_ID = ID.next();
	private static final int LOGIN_BUTTON_ID = ID.next();

	public MasterLoginView(Activity activity) {
		super(activity);
	}

	public MasterLoginView(Context context) {
		super(context);

	}



	public MasterLoginView(Activity context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MasterLoginView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void init(Context context) {
		// Stored so that RecordUserAdapter and the popup can build views with the same context.
		this.context = context;

		// Can be null when no account is cached. Both prefill steps below check for null and for
		// an empty name before they use it.
		AccountInfo2 lastInfo = AccountCacheManager.getInstance(Utils.getApp()).getLastAccount();

		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The background is looked up by resource name at runtime through RUtils, not by a
		// compile-time R id.
		this.setBackgroundDrawable(
				context.getResources().getDrawable(RUtils.drawable(context, "huo_login_bg")));
		int margin = MetricUtil.getDip(context, 3);
		this.setPadding(margin, margin, margin, margin);

		// header
		RelativeLayout header = new RelativeLayout(context);
		// The header needs an id so that mainLayout can be placed BELOW it.
		header.setId(ID.next());
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			header.setLayoutParams(params);
		}
		this.addView(header);

		TextView title = new TextView(context);
		// The empty, centered title works as an anchor: the logo is laid out LEFT_OF it and the
		// login label RIGHT_OF it, which keeps the pair around the center.
		title.setText("");
		title.setId(ID.next());
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			title.setLayoutParams(params);
		}
		header.addView(title);

		ImageView imgLogo = new ImageView(context);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The 60dp left margin pushes the logo toward the center. The 3dp top and bottom
			// margins keep it inside the 50dp header.
			params.setMargins(MetricUtil.getDip(context, 60), MetricUtil.getDip(context, 3), 0, MetricUtil.getDip(context, 3));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.addRule(RelativeLayout.LEFT_OF, title.getId());
			imgLogo.setLayoutParams(params);
		}
		imgLogo.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_logo.png"));
		header.addView(imgLogo);

		TextView sdk = new TextView(context);
		sdk.setText( StringUtils.getString(getContext(), "yl_user_login"));
		sdk.setTextColor(Color.BLACK);
		sdk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.addRule(RelativeLayout.RIGHT_OF, title.getId());
			sdk.setLayoutParams(params);
		}
		header.addView(sdk);



		int horizontalMargin = MetricUtil.getDip(context, 15);
		mainLayout = new RelativeLayout(context);
		mainLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);
		{
			// The form is fixed at 350dp wide. Its 15dp padding on each side leaves MATCH_PARENT
			// children 350 − 30 = 320dp wide.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 350), RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, header.getId());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mainLayout.setLayoutParams(params);
		}
		this.addView(mainLayout);


		mas = new MasterEditText(context);
		mas.setId(ID.next());
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
			params.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mas.setLayoutParams(params);
		}
		mas.setPadding(MetricUtil.getDip(context, 10), 0, MetricUtil.getDip(context, 10), 0);
		mas.setInputType(InputType.TYPE_CLASS_TEXT);
		{
			String uname = StringUtils.getString(getContext(), "yl_username");
			mas.setHint(uname);
		}
		mas.setHintTextColor(Color.GRAY);
		// When the field reports a more-user click, onETmoreUserClick runs, and that click toggles
		// the account dropdown.
		mas.setOnETmoreUserClickListener(MasterLoginView.this);
		// Puts the last user name in the field and moves the caret to the end. For "player_01" the
		// selection is at 9.
		if(lastInfo!=null&&!TextUtils.isEmpty(lastInfo.username) ) {
			mas.setEText(lastInfo.username);
			mas.setSelection(mas.getText().length());
			mlastPwd=AccountCacheManager.getInstance(Utils.getApp()).getPassword(lastInfo.username);
		}
		mas.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
		mainLayout.addView(mas);

		password = new MasterPwEditText(context);
		password.setId(PASSWORD_ID);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
			params.addRule(RelativeLayout.BELOW, mas.getId());
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			password.setLayoutParams(params);
		}
		password.setPadding(MetricUtil.getDip(context, 10), 0, MetricUtil.getDip(context, 10), 0);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		{
			String pw = StringUtils.getString(getContext(), "yl_password");
			password.setHint(pw);
		}
		password.setHintTextColor(Color.GRAY);
		// A name that HuoPhoneUtil accepts as a phone number gets an empty password and the
		// phone-specific hint. Any other name gets the cached password, with the caret at its end.
		if(lastInfo!=null&&!TextUtils.isEmpty(lastInfo.username)) {
			mlastPwd=AccountCacheManager.getInstance(Utils.getApp()).getPassword(lastInfo.username);
			if (HuoPhoneUtil.isChinaPhoneLegal(lastInfo.username)) {
				password.setEText("");
				String pw = StringUtils.getString(getContext(), "yl_registered_phone_free_password");
				password.setHint(pw);
			} else {
				password.setEText(mlastPwd);
				String pw = StringUtils.getString(getContext(), "yl_password");
				password.setHint(pw);
				password.setSelection(password.getText().length());
			}
		}
		password.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
		mainLayout.addView(password);

		forgetPasswordText = new TextView(context);
		forgetPasswordText.setId(FORGET_PASSWORD_ID);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
			params.addRule(RelativeLayout.BELOW, PASSWORD_ID);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			forgetPasswordText.setLayoutParams(params);
		}
		{
			String pw = StringUtils.getString(getContext(), "yl_forgot_password");
			forgetPasswordText.setText(pw);
		}
		forgetPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		forgetPasswordText.setTextColor(Color.GRAY);
		forgetPasswordText.setOnClickListener(this);

		// This call replaces every paint flag with only the subpixel flag, so the link starts out
		// without an underline.
		forgetPasswordText.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG);

		// underline and highlight the text while it is pressed
		forgetPasswordText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					forgetPasswordText.setTextColor(Color.BLUE);
					forgetPasswordText
							.setPaintFlags(forgetPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					forgetPasswordText.setTextColor(Color.GRAY);
					forgetPasswordText.setPaintFlags(forgetPasswordText.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
				}
				// Returning false lets the event continue to the normal click handling, so onClick
				// still fires for the link.
				return false;
			}
		});
		mainLayout.addView(forgetPasswordText);

		entergame_Button = new Button(context);
		entergame_Button.setId(ID.next());
		{
			String entergame = StringUtils.getString(getContext(), "yl_enter_game");
			entergame_Button.setText(entergame);
		}
		entergame_Button.setTextColor(Color.WHITE);
		entergame_Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// Every button is given the same two asset images through Decorator.setStateImage.
		Drawable background2normal = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
		Drawable background2press =  ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
		Decorator.setStateImage(
				entergame_Button,
				background2normal,
				background2press,
				background2normal
		);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
			params.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
			params.addRule(RelativeLayout.BELOW, forgetPasswordText.getId());
			entergame_Button.setLayoutParams(params);
		}
		entergame_Button.setOnClickListener(this);
		mainLayout.addView(entergame_Button);

		tryPlayButton = new Button(context);
		tryPlayButton.setId(REGISTER_BUTTON_ID);
		{
			String tryPlay = StringUtils.getString(getContext(), "yl_one_click_trial");
			tryPlayButton.setText(tryPlay);
		}
		tryPlayButton.setTextColor(Color.WHITE);
		tryPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		Drawable background3normal = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
		Drawable background3press =  ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
		Decorator.setStateImage(
				tryPlayButton,
				background3normal,
				background3press,
				background3normal
		);
		{
			// Both small buttons are 100dp wide and sit BELOW enter-game. The trial button is
			// aligned right and the quick-login button left, which puts them on one row at the two
			// edges.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 100), MetricUtil.getDip(context, 45));
			params.setMargins(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 5));
			params.addRule(RelativeLayout.BELOW, entergame_Button.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tryPlayButton.setLayoutParams(params);
		}
		tryPlayButton.setOnClickListener(this);
		mainLayout.addView(tryPlayButton);

		phonequick_PlayButton = new Button(context);
		phonequick_PlayButton.setId(REGISTER_BUTTON_ID);
		{
			String tryPlay = StringUtils.getString(getContext(), "yl_quick_login");
			phonequick_PlayButton.setText(tryPlay);
		}
		phonequick_PlayButton.setTextColor(Color.WHITE);
		phonequick_PlayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		Drawable background4normal = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
		Drawable background4press =  ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
		Decorator.setStateImage(
				phonequick_PlayButton,
				background4normal,
				background4press,
				background4normal
		);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 100), MetricUtil.getDip(context, 45));
			params.setMargins(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 5));
			params.addRule(RelativeLayout.BELOW, entergame_Button.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			phonequick_PlayButton.setLayoutParams(params);
		}
		phonequick_PlayButton.setOnClickListener(this);
		mainLayout.addView(phonequick_PlayButton);

	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields, so only views created in init are
		// handled.
		if (v == entergame_Button) {
			String account = mas.getText().toString().trim();
			String pwd = password.getText().toString().trim();
			String regex = "^[a-zA-Z0-9_]{6,20}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(account);
			boolean tf = m.find();
			// A failed check shows a toast and returns before any listener is called.
			if (!tf) {
				String tips = StringUtils.getString(getContext(), "yl_account_tf_tips");
				Toast.makeText(getContext(), tips, Toast.LENGTH_LONG).show();
				return;
			}
			AccountCacheManager.getInstance(Utils.getApp()).getPassword(account);
			// The phone path is taken only when the cache holds a non-empty phone credential and
			// the account is a phone number. It passes that credential as both password arguments
			// and ignores the typed password. In every other case the trimmed account and typed
			// password go to onMLLogin.
			if (!TextUtils.isEmpty(AccountCacheManager.getInstance(Utils.getApp()).getPhoneCredential(account))&&HuoPhoneUtil.isChinaPhoneLegal(account)){
				String	pw = AccountCacheManager.getInstance(getContext()).getPhoneCredential(account);
				// All listeners are optional. If the listener is null, the click does nothing past
				// validation.
				if (onMLLoginListener != null) {
					onMLLoginListener.onMLPLogin(account,pw,pw);
				}
			}else {
				if (onMLLoginListener != null) {
					onMLLoginListener.onMLLogin(account, pwd);
				}
			}
		} else if (v == forgetPasswordText) {
			if (onMLFogotpwdListener != null) {
				onMLFogotpwdListener.onMLFogotpwd();
			}
		} else if (v == reg_tx) {

		} else if (v == tryPlayButton) {
			if (onMLTryPlayListener != null) {
				onMLTryPlayListener.onMLTryPlay();
			}
		}else if (v == phonequick_PlayButton) {
			if (onMLOtherLoginListener != null) {
				onMLOtherLoginListener.onMLotherLogin();
			}
		}
	}

	@Override
	public void onETmoreUserClick() {
		// Opens the dropdown if it is closed and closes it if it is open. The more-user listener
		// is notified in both cases.
		userselect(mainLayout, mainLayout.getWidth());

		if (onMLMoreUserListener != null) {
			onMLMoreUserListener.onMLMore();
		}
	}

	/**
	 * onMLLogin gets the trimmed typed values. onMLPLogin gets the cached phone credential in both
	 * of its string arguments.
	 */
	public  interface OnMLLoginListener{

		void onMLLogin(String account, String password);

		void onMLPLogin(String account, String password,String pw);
	}

	public  interface OnMLMoreUserListener{
		void onMLMore();
	}

	public   interface OnMLTryPlayListener{

		void onMLTryPlay();

	}

	public  interface OnMLFogotpwdListener{

		void onMLFogotpwd();

	}

	public interface OnMLOtherLoginListener{

		void onMLotherLogin();

	}

	/**
	 * Returns the raw, untrimmed text. onClick trims before it validates, so the two can differ by
	 * spaces.
	 */
	public String getLoginAccount() {
		return mas.getText().toString();
	}

	public String getPassword() {
		return password.getText().toString();
	}

	public void setLoginAccount(String account) {
		mas.setEText(account);
	}

	public void setOnMLFogotpwdListener(OnMLFogotpwdListener onMLFogotpwdListener) {
		this.onMLFogotpwdListener = onMLFogotpwdListener;
	}

	public void setOnMLLoginListener(OnMLLoginListener onMLLoginListener) {
		this.onMLLoginListener = onMLLoginListener;
	}
    public void setOnMLMoreUserListener(OnMLMoreUserListener onMLMoreUserListener) {
        this.onMLMoreUserListener = onMLMoreUserListener;
    }

	public void setOnMLOtherLoginListener(OnMLOtherLoginListener onMLOtherLoginListener) {
		this.onMLOtherLoginListener = onMLOtherLoginListener;
	}

	public void setOnMLTryPlayListener(OnMLTryPlayListener onMLTryPlayListener) {
		this.onMLTryPlayListener = onMLTryPlayListener;
	}

	public void setPassword(String password) {
		this.password.setEText(password);
	}
	/**
	 * Builds one row per entry in userInfoList: an icon, the user name and a delete button. The
	 * delete button changes both the cache and the list.
	 */
	private class RecordUserAdapter extends BaseAdapter {
		public RecordUserAdapter() {

		}
		@Override
		public int getCount() {
			return userInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent) {


			// Child views are created only when there is no recycled row. Recycled rows keep their
			// children and only get their text and delete action updated.
			if(convertView==null) {
				convertView = new LinearLayout(context);
				convertView.setId(ID.next());
				((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
				((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL);
				// Rows are a fixed 50dp high, with a 20dp icon, an 80dp name area and a 30dp
				// delete button.
				convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50)));
				ImageView iv_icon = new ImageView(context);
				iv_icon.setId(ID.next());
				iv_icon.setAdjustViewBounds(true);
				RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20));
				ivParams.setMargins(MetricUtil.getDip(context, 12), 0, MetricUtil.getDip(context, 14), 0);
				ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iv_icon.setLayoutParams(ivParams);
				iv_icon.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_user_icon.png"));

				((LinearLayout) convertView).addView(iv_icon);

				tv_Uname = new TextView(context);
				tv_Uname.setId(ID.next());
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 80), MetricUtil.getDip(context, 50));
				tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
				tv_Uname.setLayoutParams(tvParams);

				((LinearLayout) convertView).addView(tv_Uname);

				im_close = new ImageButton(context);
				im_close.setId(ID.next());
				// The delete button is made non-focusable so it does not take focus from the list
				// row that holds it.
				im_close.setFocusable(false);
				im_close.setClickable(false);
				im_close.setFocusableInTouchMode(false);

				RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
				imParams.addRule(RelativeLayout.CENTER_VERTICAL);
				im_close.setLayoutParams(imParams);
				Drawable background1normal =  ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_user_icon.png");
				im_close.setImageDrawable(background1normal);
				((LinearLayout) convertView).addView(im_close);
			}
			TextView v= (TextView) convertView.findViewById(tv_Uname.getId());

			((ImageButton) convertView.findViewById(im_close.getId())).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// If the deleted account is the one in the account field, both fields are
					// cleared so they don't hold a removed account.
					if (mas.getText().toString().trim().equals(userInfoList.get(  position).username)) {
						mas.setEText("");
						password.setEText("");
					}
					// The account is removed from the cache first, then from the list at this
					// position. If the list becomes empty the popup is dismissed before the
					// adapter is refreshed.
					AccountCacheManager.getInstance(context).deleteAccount(userInfoList.get(position).username);
					userInfoList.remove( position);
					if(pw_adapter!=null) {
						if (userInfoList.isEmpty()) {
							pw_select_user.dismiss();
						}

						RecordUserAdapter.this.notifyDataSetChanged();
					}
				}
			});

			//已存储的帐号
			v.setText(userInfoList.get( position).username);
			return convertView;
		}
	}

	/**
	 * The popup and its item listener are created on the first call and reused afterwards. Each
	 * call after that only shows or hides the popup.
	 */
	private void userselect(View contentView, int w) {
		if(popupListView==null) {
			popupListView = new PopupListView(context);
			popupListView.setOnPopupListItemClickListener(new PopupListView.OnPopupListItemClickListener() {

				@Override
				public void onItemDelete(AccountInfo2 accountInfo, PopupListView.OnItemDeleteOperate operate) {
					AccountCacheManager.getInstance(context).deleteAccount(accountInfo.username);
					operate.delete();
				}

				@Override
				public void onItemSelect(AccountInfo2 accountInfo) {
					mas.setEText(accountInfo.username);
					if (HuoPhoneUtil.isChinaPhoneLegal(accountInfo.username)) {
						password.setEText("");
						String free = StringUtils.getString(getContext(), "yl_registered_phone_free_password");
						password.setHint(free);
					} else {
						password.setEText(accountInfo.password);
						String free = StringUtils.getString(getContext(), "yl_password");
						password.setHint(free);
					}
					popupListView.dismiss();
				}
			});
		}
		if(popupListView.isShowing()) {
			popupListView.dismiss();
		} else {
			// The list is read again from the cache on every open, so accounts added or deleted
			// since the last open show up. The trimmed text in the account field is passed along
			// with the list.
			userInfoList = AccountCacheManager.getInstance(Utils.getApp()).getAccountList();
			popupListView.showAsDropDown(mas, userInfoList, mas.getText().toString().trim());
		}
	}
}
