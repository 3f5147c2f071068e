/*
 * Shows a drop-down list of saved accounts beneath an anchor view, using a PopupWindow whose
 * ListView is fed by an inner adapter that reads the list passed to showAsDropDown. Each row shows
 * an account name. The row matching the current account gets a selected icon that reselects it,
 * and every other row gets a delete icon that asks the listener to delete and passes it a callback
 * to remove the row. The popup is built on the first non-empty show and reused until dismiss
 * clears it. The item listener must be set before any row is tapped, because the adapter calls it
 * with no null check.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.model.AccountInfo2;
import com.zenrotor.sdkmaster.utils.RUtils;

import java.util.List;

public class PopupListView {

    /**
     * Compared with each row's account to decide whether the row shows the selected icon or the
     * delete icon.
     */
    private String mCurrentAccount;     //当前账号
    /**
     * Holds the caller's list by reference, so the delete callback's remove also shrinks the
     * caller's list.
     */
    private List<AccountInfo2> mDataList;
    private Context mContext;
    private ListView listView;
    private PopupWindow popupWindow;
    private OnPopupListItemClickListener mOnPopupListItemClickListener;

    public PopupListView(Context context) {
        this.mContext = context;
    }


    //ListView
    private final class PopAdapter extends BaseAdapter {

        private final class ViewHolder {
            TextView groupItem;
            ImageButton groupImg;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard row recycling: the holder is created and stored as the tag only when a row
            // is first inflated, and is fetched from the tag afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        RUtils.layout(mContext, "huo_sdk_pop_record_account_list_item"), null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = convertView
                        .findViewById(RUtils.id(mContext, "huo_sdk_tv_username"));
                holder.groupImg = convertView
                        .findViewById(RUtils.id(mContext, "huo_sdk_iv_delete"));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AccountInfo2 accountInfo = mDataList.get(position);
            holder.groupItem.setText(mDataList.get(position).account);
            // Only the row whose account equals mCurrentAccount gets the selected icon, and
            // tapping that icon selects the account instead of deleting it.
            if (mDataList.get(position) != null
                    && mDataList.get(position).account.equals(mCurrentAccount)) {
                holder.groupImg.setImageResource(RUtils.drawable(mContext, "xxx_login_selected"));
                holder.groupImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnPopupListItemClickListener.onItemSelect(accountInfo);
                    }
                });
            } else {
                holder.groupImg.setImageResource(RUtils.drawable(mContext, "xxx_login_delete"));

                holder.groupImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is left to the listener. The row is removed only if the
                        // listener calls delete() on the object passed to it.
                        mOnPopupListItemClickListener.onItemDelete(accountInfo, new OnItemDeleteOperate() {

                            @Override
                            public void delete() {
                                // Removes by the position captured when this row was bound, then
                                // refreshes the list so the remaining rows rebind with their new
                                // positions.
                                mDataList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
            holder.groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnPopupListItemClickListener.onItemSelect(accountInfo);
                }
            });
            return convertView;
        }

    }

    /**
     * 创建PopUpWindow
     *
     * @param width
     * @param height
     */
    private void createPopup(int width, int height) {
        // Caps the popup at three rows of the anchor's height. With 5 accounts and a 48px anchor
        // the popup is 3 × 48 = 144px tall; with 2 accounts it is 96px.
        int num = 3;
        if (num > mDataList.size()) {
            num = mDataList.size();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(RUtils.layout(mContext, "huo_sdk_pop_record_account"), null);
        listView = view.findViewById(RUtils.id(mContext, "huo_sdk_lv_pw"));
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(1);
        popupWindow = new PopupWindow(view, width, num * height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so that the next show builds a new popup, sized from the anchor and list
            // given at that time.
            popupWindow = null;
        }
    }


    public void showAsDropDown(View parent, List<AccountInfo2> dataList, String currentAccount) {
        this.mCurrentAccount = currentAccount;
        this.mDataList = dataList;
        // The fields are replaced before the empty check, so a null or empty list still overwrites
        // them but shows nothing.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        // An existing popup is reused with the size fixed when it was created, while its adapter
        // reads mDataList directly.
        if (popupWindow == null) {
            createPopup(parent.getWidth(), parent.getHeight());
        }
        popupWindow.showAsDropDown(parent);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }


    /**
     * listView exists only after createPopup, which runs on the first non-empty showAsDropDown.
     * Calling this earlier throws NullPointerException.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }


    public void setOnPopupListItemClickListener(
            OnPopupListItemClickListener onPopupListItemClickListener) {
        mOnPopupListItemClickListener = onPopupListItemClickListener;
    }

    public interface OnPopupListItemClickListener {
        /**
         * 选中选项后的回调处理
         *
         * @param AccountInfo 选中的账号
         */
        void onItemSelect(AccountInfo2 AccountInfo);

        /**
         * 删除操作
         *
         * @param onItemDelete
         */
        void onItemDelete(AccountInfo2 AccountInfo, OnItemDeleteOperate onItemDelete);

    }

    public interface OnItemDeleteOperate {

        public void delete();
    }

}
