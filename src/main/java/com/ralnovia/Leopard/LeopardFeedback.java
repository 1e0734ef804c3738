package com.ralnovia.Leopard;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnovia.ctr.UMeng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Player id, ad-show reports and the local real-name dialog.
 */
public class LeopardFeedback {

    /**
     * GB 11643 weights of the first 17 digits of a resident ID number, and the check character
     * for each sum mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    public interface IdentityResult {
        void result(boolean res);
    }

    /**
     * Creates the player id on the first call and keeps it; every call reports the activation.
     */
    public static void active(Activity activity) {
        String uid = CommonUtil.getUID(activity);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            CommonUtil.setUID(activity, uid);
        }
        UMeng.getInstance().onEvent(activity, "leopard_active", uid);
    }

    public static void feedback(Activity activity, FeedbackProperty property) {
        String label = "unit=" + property.getAdUnitId()
                + ",vertical=" + property.getIsVertical()
                + ",platform=" + property.getAdNetworkPlatformId()
                + ",rit=" + property.getAdNetworkRitId()
                + ",ecpm=" + property.getPreEcpm();
        Log.i("unity", "feedback " + label);
        UMeng.getInstance().onEvent(activity, "leopard_feedback", label);
    }

    /**
     * Asks for name and resident ID number. A missing field or an invalid number keeps the
     * dialog open; a valid number closes it and reports whether the player is 18 or older.
     */
    public static void popIdentityDialog(Activity activity, final IdentityResult result) {
        final EditText name = new EditText(activity);
        name.setHint("姓名");
        final EditText idNumber = new EditText(activity);
        idNumber.setHint("身份证号");
        final TextView message = new TextView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(idNumber);
        layout.addView(message);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        // Set after show, replacing the builder's listener, so a refused entry does not close the
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                String id = idNumber.getText().toString().trim().toUpperCase(Locale.US);
                if (n.isEmpty() || id.isEmpty()) {
                    message.setText("请填写姓名和身份证号");
                    return;
                }
                if (!isValidID(id)) {
                    message.setText("身份证号无效");
                    return;
                }
                dialog.dismiss();
                if (result != null) {
                    result.result(isAdult(id));
                }
            }
        });
    }

    private static boolean isValidID(String id) {
        if (id.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        if (id.charAt(17) != ID_CHECK.charAt(sum % 11)) {
            return false;
        }
        // Digits 7-14 must be a real date.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * As yyyyMMdd numbers, today minus the birth date reaches 180000 exactly on the 18th birthday.
     */
    private static boolean isAdult(String id) {
        int birth = Integer.parseInt(id.substring(6, 14));
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        return today - birth >= 180000;
    }
}
