/*
 * Checks the bonus form and opens a confirmation dialog. With a six-character code and a non-empty
 * fund name, the dialog lists code, name and chosen bonus mode. Its OK button goes to
 * SetBonusPositiveListener and cancel to SetBonusNegativeListener.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.text.TextUtils;

import obnonia.qlmobile.tools.Logger;

class SetBonusConfirmListener implements SetBonusConfirmAction {
    final SetBonusLayout setBonusLayout;

    SetBonusConfirmListener(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void confirmSetBonus() {
        // Any other code length returns silently, with no dialog and no message.
        if (setBonusLayout.getCode().length() == 6) {
            String zqdm = setBonusLayout.getCode();
            Logger.print("基金代码zqdm=====" + zqdm);

            String jjmc = setBonusLayout.limitInput.getText().toString();
            Logger.print("基金名称=====" + jjmc);

            int fhzqdm = setBonusLayout.getFHFS();
            Logger.print("分红方式zqdm=====" + fhzqdm);

            String fhzqdmjjmc = setBonusLayout.getFhfsString();
            Logger.print("分红方式name=====" + fhzqdmjjmc);

            String msg = "";
            msg += "基金代码：" + zqdm + "\n";
            msg += "基金名称：" + jjmc + "\n";
            msg += "分红方式：" + fhzqdmjjmc + "\n\n" + "您确认设置分红方式吗？";
            // An empty fund name from limitInput stops here with a prompt instead of the dialog,
            // even though msg was already built.
            if (TextUtils.isEmpty(jjmc)) {
                setBonusLayout.showMessageDialog("提示", "基金名称不能为空!");
                return;
            }
            // The dialog is stored on the layout so the cancel listener can dismiss it. The mode
            // number read above is fixed into the OK listener at this point, so later spinner
            // changes do not affect it.
            setBonusLayout.dialog = new AlertDialog.Builder(setBonusLayout.context)
                    .setTitle("设置分红方式")
                    .setMessage(msg)
                    .setPositiveButton("确定",
                            new SetBonusPositiveListener(this, fhzqdm))
                    .setNegativeButton("取消",
                            new SetBonusNegativeListener(this)).create();
            setBonusLayout.dialog.show();

        }
    }
}
