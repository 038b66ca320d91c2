/*
 * Lets a family manager choose the title shown for family members: seven preset rows, one custom
 * row, and a dialog for entering six custom level names. onCreateView reads a FamilyHonor from the
 * hosting activity's intent extras, binds the views, highlights the current title, fills the
 * custom names when the honor is modifiable, and wires the clicks. A row tap highlights that row
 * at once and, after a confirm dialog, posts its number (1 to 7, custom 8) to setFamilyHonor. The
 * custom dialog posts the six names to addFamilyHonor and shows the custom row when the server
 * accepts them.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FamilyHonor;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.login.LoginError;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberTitleFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout layoutTitle1;
    private RelativeLayout layoutTitle2;
    private RelativeLayout layoutTitle3;
    private RelativeLayout layoutTitle4;
    private RelativeLayout layoutTitle5;
    private RelativeLayout layoutTitle6;
    private RelativeLayout layoutTitle7;
    private RelativeLayout layoutCustomTitle;
    private RelativeLayout layoutAddTitle;
    private ImageButton editButton;
    private ImageView customTitleIcon;
    private TextView tvCustomTitle1;
    private TextView tvCustomTitle2;
    private TextView tvCustomTitle3;
    private TextView tvCustomTitle4;
    private TextView tvCustomTitle5;
    private TextView tvCustomTitle6;
    private View pageView;
    private TextView titleText;
    /**
     * Read from the activity intent's familyHonorBundle extra; it stays null when the extra is
     * missing, and bindFamilyHonor then leaves the screen unbound.
     */
    private FamilyHonor familyHonor;
    /**
     * Set only from familyHonor in bindFamilyHonor and sent as fid in both requests; it is null if
     * no FamilyHonor was supplied.
     */
    private String familyId;
    /**
     * Copied from FamilyHonor.isModify. When false, the custom names are not filled and the custom
     * and add rows keep their layout visibility.
     */
    private boolean honorModifiable;

    /**
     * The getNow value last read by highlightCurrentTitle; taps on rows do not update it.
     */
    private String currentHonorKey;
    private void setupBackButton() {
        // Reads the honor from the activity hosting this fragment, so getActivity() must be
        // non-null when the view is created.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getBundleExtra("familyHonorBundle");
        if (bundle != null) {
            familyHonor = (FamilyHonor) bundle.getSerializable("familyHonor");
        }
    }

    private void bindFamilyHonor() {
        if (familyHonor == null)
            return;
        highlightCurrentTitle();
        honorModifiable = familyHonor.isModify();
        familyId = familyHonor.getFamily_id();
        // Non-modifiable honors stop here, after the highlight, so the custom names stay unfilled
        // and this method does not reveal the custom row.
        if (!honorModifiable) {
            return;
        }
        fillCustomTitles();

        layoutCustomTitle.setVisibility(View.VISIBLE);
        layoutAddTitle.setVisibility(View.GONE);
    }

    /**
     * Text views 1 to 6 show levels L1 to L6 of the honor; the dialog's confirm handler writes the
     * same views from edit fields 1 to 6.
     */
    private void fillCustomTitles() {
        tvCustomTitle6.setText(familyHonor.getL6());
        tvCustomTitle5.setText(familyHonor.getL5());
        tvCustomTitle4.setText(familyHonor.getL4());
        tvCustomTitle3.setText(familyHonor.getL3());
        tvCustomTitle2.setText(familyHonor.getL2());
        tvCustomTitle1.setText(familyHonor.getL1());
    }

    private void highlightCurrentTitle() {

        currentHonorKey = familyHonor.getNow();

        // Keys "1" to "7" select the preset rows; any other value, such as 8, which onClick sends
        // for the custom row, highlights the custom row.
        if (currentHonorKey.equals("1")) {
            highlightLayout(layoutTitle1);
        } else if (currentHonorKey.equals("2")) {
            highlightLayout(layoutTitle2);
        } else if (currentHonorKey.equals("3")) {
            highlightLayout(layoutTitle3);
        } else if (currentHonorKey.equals("4")) {
            highlightLayout(layoutTitle4);
        } else if (currentHonorKey.equals("5")) {
            highlightLayout(layoutTitle5);
        } else if (currentHonorKey.equals("6")) {
            highlightLayout(layoutTitle6);
        } else if (currentHonorKey.equals("7")) {
            highlightLayout(layoutTitle7);
        } else {
            highlightLayout(layoutCustomTitle);
        }
    }

    /**
     * Attaches this fragment as click listener to the eight title rows and both dialog-opening
     * icons, and onClick tells them apart by view id. Must run after bindViews, or the fields are
     * still null.
     */
    public void broadcastManager() {
        layoutTitle1.setOnClickListener(this);
        layoutTitle2.setOnClickListener(this);
        layoutTitle3.setOnClickListener(this);
        layoutTitle4.setOnClickListener(this);
        layoutTitle5.setOnClickListener(this);
        layoutTitle6.setOnClickListener(this);
        layoutTitle7.setOnClickListener(this);
        editButton.setOnClickListener(this);
        layoutCustomTitle.setOnClickListener(this);
        customTitleIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Rows 1 to 7 send honor 1 to 7 and the custom row sends 8. The highlight changes before
        // the confirm dialog, so it reflects the tap whether or not the user confirms or the
        // request succeeds.
        switch (v.getId()) {
            case R.id.rl_settile:
                highlightLayout(layoutTitle1);
                confirmSetHonor(1, familyId);
                break;
            case R.id.rl_settile2:
                highlightLayout(layoutTitle2);
                confirmSetHonor(2, familyId);
                break;
            case R.id.rl_settile3:
                highlightLayout(layoutTitle3);
                confirmSetHonor(3, familyId);
                break;
            case R.id.rl_settile4:
                highlightLayout(layoutTitle4);
                confirmSetHonor(4, familyId);
                break;
            case R.id.rl_settile5:
                highlightLayout(layoutTitle5);
                confirmSetHonor(5, familyId);
                break;
            case R.id.rl_settile6:
                highlightLayout(layoutTitle6);
                confirmSetHonor(6, familyId);
                break;
            case R.id.rl_settile7:
                highlightLayout(layoutTitle7);
                confirmSetHonor(7, familyId);
                break;
            case R.id.rl_customtitle:
                highlightLayout(layoutCustomTitle);
                confirmSetHonor(8, familyId);
                break;
            // The custom icon and the edit button open the same dialog.
            case R.id.iv_zidingyi:
                showCustomTitleDialog(familyId);
                break;
            case R.id.iv_editbutton:
                showCustomTitleDialog(familyId);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = super.onCreateView(inflater, container, savedInstanceState);

        // Order matters: the honor is read and the views bound before bindFamilyHonor touches the
        // rows and before listeners are attached to them.
        setupBackButton();
        bindViews(pageView);
        bindFamilyHonor();
        broadcastManager();

        return pageView;
    }


    private void bindViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.title);
        titleText.setText("设置成员头衔");
        layoutTitle1 = (RelativeLayout) rootView.findViewById(R.id.rl_settile);
        layoutTitle2 = (RelativeLayout) rootView.findViewById(R.id.rl_settile2);
        layoutTitle3 = (RelativeLayout) rootView.findViewById(R.id.rl_settile3);
        layoutTitle4 = (RelativeLayout) rootView.findViewById(R.id.rl_settile4);
        layoutTitle5 = (RelativeLayout) rootView.findViewById(R.id.rl_settile5);
        layoutTitle6 = (RelativeLayout) rootView.findViewById(R.id.rl_settile6);
        layoutTitle7 = (RelativeLayout) rootView.findViewById(R.id.rl_settile7);
        layoutAddTitle = (RelativeLayout) rootView.findViewById(R.id.rl_add_title);
        layoutCustomTitle = (RelativeLayout) rootView.findViewById(R.id.rl_customtitle);

        editButton = (ImageButton) rootView.findViewById(R.id.iv_editbutton);
        customTitleIcon = (ImageView) rootView.findViewById(R.id.iv_zidingyi);
        tvCustomTitle6 = (TextView) rootView.findViewById(R.id.tv_custom6);
        tvCustomTitle5 = (TextView) rootView.findViewById(R.id.tv_custom5);
        tvCustomTitle4 = (TextView) rootView.findViewById(R.id.tv_custom4);
        tvCustomTitle3 = (TextView) rootView.findViewById(R.id.tv_custom3);
        tvCustomTitle2 = (TextView) rootView.findViewById(R.id.tv_custom2);
        tvCustomTitle1 = (TextView) rootView.findViewById(R.id.tv_custom1);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        return inflater.inflate(R.layout.member_title_layout, null);
    }


    /**
     * Gives exactly one of the eight rows the highlight drawable.
     */
    protected void highlightLayout(RelativeLayout layoutTitle) {
        // Every row is reset to opaque white first, so the previously highlighted row loses its
        // drawable before the new one gets it.
        layoutTitle1.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle2.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle3.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle4.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle5.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle6.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutTitle7.setBackgroundColor(Color.parseColor("#ffffffff"));
        layoutCustomTitle.setBackgroundColor(Color.parseColor("#ffffffff"));

        layoutTitle.setBackgroundResource(R.drawable.family_honor_item_shape);
    }

    /**
     * Posts the chosen honor number for the family and reports the outcome only by toast; no view
     * state changes here.
     */
    protected void submitSetHonor(final int honorId, final String familyId) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The user token goes in the query string, while fid and honor go in the request params;
        // currentUser must be non-null here.
        String url = "https://api.showroom.example/family/familyManage/setFamilyHonor?token="
                + NineShowApplication.currentUser.getToken();

        params.put("fid", familyId);
        params.put("honor", honorId);

        httpClient.request(url, params, new TextHttpResponseHandler() {

            // Transport failures produce no toast and no state change.
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt yields 0 when code is absent, so a response without it shows the
                    // generic error toast.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtils.show(getActivity(), "设置头衔成功!");
                    } else {
                        ToastUtils.show(getActivity(), "操作异常!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * content holds six names joined by commas from level 6 down to level 1, as built by the
     * dialog's confirm handler.
     */
    private void submitCustomHonor(String content, final String familyId) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = "https://api.showroom.example/family/familyManage/addFamilyHonor?token="
                + NineShowApplication.currentUser.getToken();

        params.put("fid", familyId);
        params.put("content", content);

        httpClient.request(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // getString throws when message is missing; the catch then skips both the
                    // success UI and the error handling, even if code is 200.
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // On success the custom row replaces the add row, matching what
                        // bindFamilyHonor does for modifiable honors.
                        layoutCustomTitle.setVisibility(View.VISIBLE);
                        layoutAddTitle.setVisibility(View.GONE);
                        ToastUtils.show(getActivity(), "自定义头衔成功!");
                    } else {
                        // Non-200 codes go to LoginError.handle together with the server message.
                        LoginError.handle(getActivity(), code, message, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds and shows a new dialog on each call, capturing familyId for the confirm handler.
     */
    private void showCustomTitleDialog(final String familyId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_member_title, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window is changed. The flags are cleared so the EditTexts
        // can take focus and bring up the soft keyboard, which SOFT_INPUT_STATE_VISIBLE asks to
        // show.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Replaces the dialog window's content with the inflated layout; the field lookups below
        // search this window, so they must come after this call.
        alertDialog.getWindow().setContentView(layout);

        final EditText edit1 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv1);
        final EditText edit2 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv2);
        final EditText edit3 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv3);
        final EditText edit4 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv4);
        final EditText edit5 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv5);
        final EditText edit6 = (EditText) alertDialog.getWindow().findViewById(R.id.et_lv6);
        final LinearLayout blankLayout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.ll_blank);

        edit1.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the first field hides the blank area and the keyboard. The check
                // ignores the key action, so it runs on both key down and key up, and returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    blankLayout.setVisibility(View.GONE);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edit1.getWindowToken(),
                                    0);
                }
                return false;
            }
        });

        alertDialog.getWindow().findViewById(R.id.bt_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All six fields must be non-empty; otherwise a toast is shown and the
                        // dialog stays open.
                        if (!TextUtils.isEmpty(edit1.getText().toString())
                                && !TextUtils.isEmpty(edit2.getText().toString())
                                && !TextUtils.isEmpty(edit3.getText().toString())
                                && !TextUtils.isEmpty(edit4.getText().toString())
                                && !TextUtils.isEmpty(edit5.getText().toString())
                                && !TextUtils.isEmpty(edit6.getText().toString())) {

                            // The labels update and the dialog closes before the server answers,
                            // so the labels show the entered names whatever the response.
                            tvCustomTitle1.setText(edit1.getText().toString());
                            tvCustomTitle2.setText(edit2.getText().toString());
                            tvCustomTitle3.setText(edit3.getText().toString());
                            tvCustomTitle4.setText(edit4.getText().toString());
                            tvCustomTitle5.setText(edit5.getText().toString());
                            tvCustomTitle6.setText(edit6.getText().toString());
                            alertDialog.dismiss();

                            // Order is reversed relative to the fields: entering a to f in fields
                            // 1 to 6 sends "f,e,d,c,b,a", and commas inside a name are sent
                            // unchanged.
                            String content = edit6.getText().toString() + "," + edit5.getText().toString()
                                    + "," + edit4.getText().toString() + "," + edit3.getText().toString()
                                    + "," + edit2.getText().toString() + "," + edit1.getText().toString();
                            submitCustomHonor(content, familyId);
                        } else {
                            ToastUtils.show(getActivity(), "头衔不能为空！");
                        }

                    }
                });
        alertDialog.getWindow().findViewById(R.id.bt_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is sent.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });


    }


    private void confirmSetHonor(final int honorId, final String familyId) {
        String content = "是否设置头衔?";
        // Only the confirm callback sends the request; cancel leaves the already applied highlight
        // in place.
        CommonUtils.showSimpleConfirmDialog(getActivity(), content, AppConstants.typeOne, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String s) {
                submitSetHonor(honorId, familyId);
            }

            @Override
            public void cancle() {

            }
        });
    }


}
