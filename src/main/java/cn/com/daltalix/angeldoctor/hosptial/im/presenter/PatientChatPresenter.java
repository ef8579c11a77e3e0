/*
 * Looks up a chat group's members to find a doctor id and a patient user id, and optionally the
 * patient's name, then reports them to an attached IPatientChatView. showViewWithData stores the
 * group id and requests the member list. The response is scanned as a task on
 * JumperThreadPoolManager, and the ids found go out through onCaptainIdResult and onUserIdResult.
 * Every view call is guarded by isAttachView, so results that arrive after the view detaches are
 * dropped.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.presenter;

import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.PatientChatData;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.daltalix.base.presenter.BasePresenter;
import com.daltalix.base.threadpool.JumperThreadPoolManager;
import com.daltalix.base.threadpool.ThreadPoolHandler;
import com.daltalix.base.threadpool.ThreadResultCallback;
import com.daltalix.base.view.ILoadingView;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.GroupUserInfoCallBack;

import java.util.ArrayList;

public class PatientChatPresenter extends BasePresenter<PatientChatPresenter.IPatientChatView> {
    private String groupId;

    /**
     * 为0时获取用户名称
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * This String overload starts the network request; the Result overload below handles the
     * response. The group id is stored first because getUserName reads it later.
     */
    private void getUserIdFromGroup(String problem_id) {
        setGroupId(problem_id);
        // TextUtils.isEmpty is true for both null and "", so either is reported as an error and no
        // request is sent.
        if (TextUtils.isEmpty(problem_id)) {
            if (isAttachView()) {
                getView().onUserIdError("无效的组id");
            }
        } else {
            if (isAttachView()) {
                // Loading is ended by onCancelLoading, either in the error listener or in the pool
                // task's onComplete.
                getView().onShowLoading();
            }
            NewDataService.GetGroupUsers(problem_id, new Response.Listener<Result<GroupUsers>>() {
                @Override
                public void onResponse(Result<GroupUsers> result) {
                    // This calls the Result overload, not the String method itself.
                    getUserIdFromGroup(result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (isAttachView()) {
                        getView().onCancelLoading();
                        getView().onUserIdError(error.getMessage());
                    }
                }
            });
        }
    }

    private void getUserIdFromGroup(Result<GroupUsers> result) {
        // The result is handed to ThreadPoolHandler with a callback whose onSubmit takes a
        // Result<GroupUsers> and returns a PatientChatData, the type onNext receives.
        JumperThreadPoolManager.getInstance().submit(new ThreadPoolHandler<>(result, new ThreadResultCallback<Result<GroupUsers>, PatientChatData>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onComplete() {
                if (isAttachView()) {
                    getView().onCancelLoading();
                }
            }

            @Override
            public void onNext(PatientChatData data) {
                if (isAttachView()) {
                    getView().onCaptainIdResult(data.getCaptainId());
                    getView().onUserIdResult(data.getUserId());
                }
            }

            @Override
            public void onError(Exception e) {
                if (isAttachView()) {
                    getView().onUserIdError(e.getMessage());
                }
            }

            @Override
            public PatientChatData onSubmit(Result<GroupUsers> params) {
                // cID takes the first member's doctorId and pID the first non-zero userId. Since
                // cID is set on the first pass, the loop stops at the first member with a non-zero
                // userId. For example, members {doctorId 5, userId 0} and {doctorId 7, userId 42}
                // give cID "5" and pID "42".
                String cID = null;
                String pID = null;
                ArrayList<GroupUsers> data = params.data;
                for (GroupUsers datum : data) {
                    if (cID == null) {
                        cID = datum.doctorId + "";
                    }
                    if (datum.userId != 0) {
                        pID = datum.userId + "";
                        // Because the loop breaks right after pID is set, getUserName runs at most
                        // once; its answer comes through its own callback, separate from onNext.
                        if (type == 0) {
                            getUserName(pID);
                        }
                    }
                    if (cID != null && pID != null) {
                        break;
                    }
                }
                // With no member having a non-zero userId, pID stays null; an empty list leaves
                // both ids null.
                return new PatientChatData(pID, cID);
            }
        }));
    }

    private void getUserName(String userId) {
        // groupId is the value stored when the lookup started.
        IMSDKInithelp.getInstance().getIMService().getGroupUserInfo(userId, groupId,
                new GroupUserInfoCallBack() {
                    @Override
                    public void getSuc(GroupUserProfile profile) {
                        // A null profile produces no view call at all.
                        if (profile != null && isAttachView()) {
                            getView().onUserNameResult(profile.userName);
                        }
                    }

                    @Override
                    public void getFail() {
                        if (isAttachView()) {
                            // A name failure is reported through the same onUserIdError channel as
                            // id failures.
                            getView().onUserIdError("获取用户名称失败");
                        }
                    }
                });
    }

    public void showViewWithData(String groupId) {
        getUserIdFromGroup(groupId);
    }

    /**
     * onShowLoading and onCancelLoading, used above, come from ILoadingView.
     */
    public interface IPatientChatView extends ILoadingView {
        void onCaptainIdResult(String captainId);

        void onUserIdResult(String userId);

        void onUserNameResult(String userName);

        void onUserIdError(String errorMsg);
    }
}
