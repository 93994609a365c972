/*
 * Dialog button handler that builds a mailto intent with the app name as subject and the
 * EditText's text as body, starts it, and then lets the rate screen move on.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.ui.RateActivity;

import common.AppUtils;

/**
 * OK of the low-rating dialog: e-mails the typed feedback to the support address that About shows,
 * then the rate screen moves on.
 */
public class DialogListener implements DialogInterface.OnClickListener {
	private final RateActivity activity;
	private final EditText feedback;

	public DialogListener(RateActivity activity, EditText feedback) {
		this.activity = activity;
		this.feedback = feedback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@apps.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The text is read at click time, so it holds whatever the user typed before pressing the
		// button.
		intent.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
		// startActivity throws when no app handles mailto; the catch shows app_error and control
		// still reaches proceedToNextScreen.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			AppUtils.showToast(activity.getString(R.string.app_error));
		}
		// Runs whether or not a mail app opened.
		activity.proceedToNextScreen();
	}
}
