/*
 * Keeps the state of the current group chat in a lazily created singleton and fills group chat
 * rows with each sender's name, avatar and mark. initialize stores the group id and asks the IM
 * service for the current user's own member profile, which getNameCard later reads.
 * showGroupNickHeadService looks up a sender's profile through the same service and caches it by
 * sender id in the shared map. It then draws the profile only if the row holder still shows that
 * message. onDestroy empties the caches and drops the singleton, so the next getInstance starts
 * fresh.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.views.customview.ChatInput;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class IMGroupManager {
    /**
     * Shared instance; onDestroy sets it to null, and getInstance then creates a new one.
     */
    private static IMGroupManager INSTANCE;
    private String mGroupId;//当前会话的群id
    /**
     * Current user's member profile in mGroupId, set asynchronously by the callback in initialize;
     * it stays null until that lookup succeeds.
     */
    private GroupUserProfile mySelfMemberInfo;
    /**
     * Profiles keyed by the raw sender id, not by the id getUserIdChatId returns; getGroupUsersMap
     * creates the map lazily.
     */
    private HashMap<String, GroupUserProfile> groupUsersMap;
    private List<GroupUserProfile> groupUsers;
    /**
     * Holds the latest message bound to each recycled row holder. The async profile callback
     * compares against it, so a reused row is not drawn with a stale sender. Weak keys let a
     * holder be collected once the list drops it.
     */
    private final WeakHashMap<ChatAdapter.ViewHolder, Message> holderMessages = new WeakHashMap<ChatAdapter.ViewHolder, Message>();

    private IMGroupManager() {
    }

    /**
     * Creates the instance on the first call, or on the first call after onDestroy has cleared it;
     * the check and the assignment run without locking.
     */
    public static IMGroupManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IMGroupManager();
        }
        return INSTANCE;
    }

    /**
     * Returns the live map, not a copy, so entries callers put into it land in the shared cache.
     */
    public HashMap<String, GroupUserProfile> getGroupUsersMap() {
        if (groupUsersMap == null) {
            groupUsersMap = new HashMap<String, GroupUserProfile>();
        }
        return groupUsersMap;
    }

    /**
     *  获取当前会话群名片 role
     */
    public String getNameCard() {

        // Turns role into a string by concatenation, so role 2 gives "2"; the method returns null
        // until the own-profile lookup in initialize has succeeded.
        if(null !=mySelfMemberInfo){
            return mySelfMemberInfo.role+"";
        }
        return null;
    }

    /**
     * When the id contains "101_", returns the third underscore-separated part: "101_a_b" splits
     * into ["101","a","b"] and gives "b". Any other id is returned unchanged.
     */
    public static String getUserIdChatId(String fromId) {
        if(fromId.contains("_") && fromId.contains("101_")){
            String[] chatIds = fromId.split("_");
            return chatIds[2];
        }
        return fromId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * 初始化数据
     *
     * @param groupId
     */
    public void initialize(String groupId, final ChatInput chatInput) {
        // The id is stored before the lookup, so showGroupNickHeadService, which reads getGroupId,
        // uses this group even before the own-profile lookup returns.
        this.mGroupId = groupId;

        // Without current IM login info the own-profile lookup is skipped, and mySelfMemberInfo
        // keeps whatever it held, which is null on a fresh instance.
        if(null!= IMSDKInithelp.getInstance().getCurImInfo()){

            // The own user id is reduced through getUserIdChatId, the same way sender ids are
            // reduced before their lookups.
            IMSDKInithelp.getInstance().getIMService().getGroupUserInfo(getUserIdChatId(IMSDKInithelp.getInstance().getCurImInfo().userid), mGroupId, new GroupUserInfoCallBack() {
                @Override
                public void getSuc(GroupUserProfile userProfile) {
                    mySelfMemberInfo = userProfile;
                }

                @Override
                public void getFail() {

                }
            });
        }


    }

    /**
     * 显示群聊列表昵称、头像
     *
     * @param message
     * @param holder
     * @param context
     * @param r
     * @param leftHeadClick
     * @param rightHeadClick
     */
    public void showGroupNickHeadService(final Message message, final ChatAdapter.ViewHolder holder, final Context context, final int r, final ChatAdapter.OnLeftHeadClick leftHeadClick, final ChatAdapter.OnRightHeadClick rightHeadClick) {
        // A null message records nothing and starts no lookup.
        if(null == message){
            return;
        }
        // Recorded before the async call, so a later bind of the same holder overwrites this entry
        // and the earlier callback sees the mismatch.
        holderMessages.put(holder, message);
        // The lookup uses the reduced id, while the cache below is keyed by the raw sender id.
        String userId = getUserIdChatId(message.getSender());
        IMSDKInithelp.getInstance().getIMService().getGroupUserInfo(userId, getInstance().getGroupId(), new GroupUserInfoCallBack() {
            @Override
            public void getSuc(GroupUserProfile userProfile) {
                // Caches into whichever instance getInstance returns when the callback runs, which
                // after onDestroy is a fresh one.
                getInstance().getGroupUsersMap().put(message.getSender(), userProfile);
                // Reference comparison: the profile is drawn only if this holder is still bound to
                // this exact Message object; otherwise it is cached but not shown.
                if (holderMessages.get(holder) == message) {
                    showGroupNickHead(context, holder, userProfile, r, leftHeadClick, rightHeadClick);
                }
            }

            @Override
            public void getFail() {
            }
        });

    }

    /**
     * 显示用户群聊列表昵称、头像
     */
    private void showGroupNickHead(final Context context, ChatAdapter.ViewHolder holder, final GroupUserProfile userProfile, int r, final ChatAdapter.OnLeftHeadClick leftHeadClick, final ChatAdapter.OnRightHeadClick rightHeadClick) {
        // Only the left-side name and avatar are filled in; the right avatar gets just a click
        // listener.
        holder.leftName.setText(userProfile.userName);
        // The same default icon shows while loading and on a load error; dontAnimate skips Glide's
        // fade.
        Glide.with(context).load(userProfile.photoUrl).error(R.mipmap.icon_user_81).dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.leftAvatar);

        // orderMark values 1 to 4 each pick a mark icon, and any other value hides the mark, so a
        // reused row never keeps the previous sender's mark.
        switch (userProfile.orderMark) {
            case 1:
                holder.leftMark.setVisibility(View.VISIBLE);
                holder.leftMark.setImageResource(R.mipmap.advisory_pic03);
                break;
            case 2:
                holder.leftMark.setVisibility(View.VISIBLE);
                holder.leftMark.setImageResource(R.mipmap.zixun_icon_jkfw);
                break;
            case 3:
                holder.leftMark.setVisibility(View.VISIBLE);
                holder.leftMark.setImageResource(R.mipmap.advisory_pic04);
                break;
            case 4:
                holder.leftMark.setVisibility(View.VISIBLE);
                holder.leftMark.setImageResource(R.mipmap.advisory_pic01);
                break;
            default:
                holder.leftMark.setVisibility(View.GONE);
                break;
        }
        // The left click passes chatId, id, nickName and photoUrl, while the right click omits
        // chatId; id is turned into a string by concatenation. Both listeners capture this
        // profile, and each redraw replaces them.
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMGroupManager.getInstance().getNameCard();
                if (leftHeadClick != null) {
                    leftHeadClick.onclick(userProfile.chatId, userProfile.id+"", userProfile.nickName, userProfile.photoUrl);
                }
            }
        });
        holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMGroupManager.getInstance().getNameCard();
                if (rightHeadClick != null) {
                    rightHeadClick.onclick(userProfile.id+"", userProfile.nickName, userProfile.photoUrl);
                }
            }
        });
    }

    /**
     * Clears the caches in place, then drops the singleton so the next getInstance builds a new
     * one; holderMessages is not cleared but is dropped along with the old instance.
     */
    public void onDestroy() {
        if (groupUsersMap != null) {
            groupUsersMap.clear();
        }
        if (groupUsers != null) {
            groupUsers.clear();
        }
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }
}
