/*
 * Opens a chooser for sending a bug-report email; CONTEXT must be set before sendBug runs.
 */
package se.talriren.colorize.constants;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MailSender {
    public static boolean sending = false;
    public static Context CONTEXT;

    /**
     * Once sending is true, later calls do nothing; it is set after the first attempt even when no
     * email app was found.
     */
    public static void sendBug(){
        if(!sending) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");

            try {
                CONTEXT.startActivity(Intent.createChooser(intent, "Send bug report..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(CONTEXT, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

            sending = true;
        }
    }
}
