/*
 * Shows the logged-in user's new friend entries. onCreate sets the layout, calls init, lets
 * initView read the stored user and bind the adapter, then loadData posts the member id with
 * isaccept "N". A successful non-empty result replaces the list; response code "88888" shows an
 * empty view with a fixed text, and any other failure shows the server message.
 */
package com.melretia.healthy.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.NewFriendAdapter;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.FriendList;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新的亲友
 */
public class NewFriendActivity extends MyActivity {

    private ListView listView;
    private NewFriendAdapter adapter;
    private List<Friend> list = new ArrayList<Friend>();
    private String memberid;
    private User user;
    /**
     * Constant here; it is sent unchanged as the isaccept argument of the request.
     */
    private String isaccept = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfriend);
        // The order matters: loadData reads the user field that initView fills from
        // preferenceUtil.
        init();
        initView();
        loadData();
    }

    private void initView() {
        setTitle("新的亲友");
        setTitleLeftImg(R.drawable.icon_fanhui);
        listView = (ListView) findViewById(R.id.listview);
        user=preferenceUtil.getUser();
        adapter = new NewFriendAdapter(NewFriendActivity.this, list);
        listView.setAdapter(adapter);
    }


    private void loadData() {
        memberid = user.getId();
        MyProgressDialog.progressDialog(this);
        getNewFriends(memberid, isaccept);

    }

    private void getNewFriends(String memberid, String isaccept) {
        HttpResponseUtils.getInstace(NewFriendActivity.this).postJson(
                HttpPath.LISE_FRIEND,
                HttpPostParams.getInstance().getNewFriendsParams(memberid, isaccept),
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(String response)
                            throws JSONException {
                        MyProgressDialog.cancleProgress();
                        if (response != null) {
                            FriendList friendList = GsonHandler.getNoExportGson().fromJson(
                                    response, FriendList.class);
                            if ("true".equals(friendList.getSuccess())) {
                                // On success with null or empty data the list keeps its previous
                                // rows and no message is shown.
                                if (friendList.getData() != null && friendList.getData().size() > 0) {
                                    list.clear();
                                    list.addAll(friendList.getData());
                                    adapter.notifyDataSetChanged();

                                }

                            } else {
                                // Code "88888" is handled with an empty view instead of a toast.
                                if("88888".equals(friendList.getCode())) {
                                    View emptyView = View.inflate(getApplicationContext(), R.layout.empty_view, null);
                                    TextView tv_empty_view = (TextView) emptyView.findViewById(R.id.tv_empty_view);
                                    tv_empty_view.setText("暂无新的亲友信息");
                                    // ListView.setEmptyView only toggles the visibility of the
                                    // given view, so it is first attached to the window with
                                    // addContentView.
                                    addContentView(emptyView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                                    listView.setEmptyView(emptyView);
                                    // Returning here skips the toast below, so code "88888" shows
                                    // only the empty view.
                                    return;
                                }
                                ToastUtil.show(getApplicationContext(), friendList.getMsg());
                            }
                        }
                    }
                }
                );

    }

}
