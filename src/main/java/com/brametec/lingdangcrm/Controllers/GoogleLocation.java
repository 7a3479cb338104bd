/*
 * Shows a dialog for switching between domestic and overseas location modes and keeps the choice
 * in the static string locatonMode. The dialog's single-choice list writes the mode as soon as an
 * item is tapped. Two hand-built buttons in a custom row close the dialog: confirm keeps whatever
 * was tapped, and cancel puts back the value from when the dialog opened. checkedNum is recomputed
 * from locatonMode on every call, so each dialog opens with the current mode selected.
 */
package com.brametec.lingdangcrm.Controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class GoogleLocation {
   /**
    * Holds "" until a first tap, then "DomesticLocation" or "OverseaLocation". Being static, it
    * persists across dialogs for the life of the process.
    */
   public static String locatonMode = "";
    public static int  checkedNum;
    public static void showSwitchLocation(Context context){
        // The snapshot has to be taken before the list listener can overwrite locatonMode. It is
        // an effectively final local so the cancel listener can capture it.
        String openedMode = locatonMode;
        // Any value other than "OverseaLocation", including the initial "", preselects item 0
        // (domestic).
        if(locatonMode.equals("OverseaLocation")){
            checkedNum = 1;
        }else{
            checkedNum = 0;
        }
        String[] items = {"国内定位", "海外定位"};

        // 创建AlertDialog.Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("切换定位模式");

        // 添加单选列表
        builder.setSingleChoiceItems(items, checkedNum , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 判断单选框是否被选中
                if (which == 0) {
                   locatonMode = "DomesticLocation";
                } else if (which == 1) {
                    locatonMode = "OverseaLocation";
                }
            }
        });

        // 创建包含两个按钮的布局
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        Button confirmButton = new Button(context);
        confirmButton.setText("确定");

        Button cancelButton = new Button(context);
        cancelButton.setText("取消");

        // A width of 0 with weight 1 on both buttons splits the row evenly between them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.addView(confirmButton, layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.addView(cancelButton, layoutParams2);

        // 将布局设置为AlertDialog的自定义视图
        builder.setView(linearLayout);

        // 创建并显示AlertDialog
        AlertDialog dialog = builder.create();

        // The listeners are attached after create() because they capture the dialog local. Confirm
        // leaves locatonMode as the last tap set it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d("devlog,", "locatonMode:" + locatonMode);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the mode the dialog opened with, undoing a tapped item.
                locatonMode = openedMode;
                Log.d("devlog,", "locatonMode:" + locatonMode);
                dialog.dismiss();
            }
        });

        // Back or an outside touch closes the dialog without running either button, so a tapped
        // item stays applied in that case.
        dialog.show();
    }
}
