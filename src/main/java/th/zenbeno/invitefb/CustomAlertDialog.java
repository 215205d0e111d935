/*
 * Shows a themed dialog with a centred message and one button, and shows long toasts.
 */
package th.zenbeno.invitefb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import th.zenbeno.loginsdk.R;

public class CustomAlertDialog {

	public void customAlertDialog(Context context, String text, String ok) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				R.style.AppTheme));
		builder.setMessage(text);
		// The empty listener still dismisses the dialog, because a builder button closes it after
		// the click.
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		// show() creates and displays the dialog; the message TextView exists only after this, so
		// looking it up earlier would return null.
		alert = builder.show();
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setMinHeight(120);
		alert.show();
	}

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
