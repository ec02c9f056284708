/*
 * Lets the user pick up to four emergency contact numbers and a custom alert message, and saves
 * them through SosNewService and the "help" SharedPreferences. onCreate loads the saved contacts.
 * If some exist and no "from" extra was given, it goes straight on to SendMyAlertSms; otherwise it
 * fills the four fields, unless "from" is "rekha". Each contact button opens the system phone
 * picker with its slot as the request code, and onActivityResult hands the chosen number to
 * setSelectedNumber for that slot's field. Save checks the first contact, then replaces all stored
 * contacts with the four field values. onResume sets window flags so the screen can show over the
 * lock screen.
 */
package com.info.myalert;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dto.SosDto;
import com.info.service.SosNewService;

import java.util.ArrayList;

public class SOSMyalertActivity extends DashBoard {
    EditText edtContact1, edtContact2, edtContact3, edtContact4,edtcustommsg;
    Button btnSave;
    /**
     * Holds contacts loaded from, or about to be written to, SosNewService; it is cleared after
     * each load or save.
     */
    ArrayList<SosDto> listSos = new ArrayList<>();
    /**
     * The "from" intent extra, or null when there is none; null means finishing this screen leads
     * on to SendMyAlertSms.
     */
    String from;
    Dialog myDialog;
    PowerManager powerManager;
    KeyguardManager keyguardManager;
    /**
     * Static, so every instance's btnBackClick acts on the same two locks; each is used only when
     * non-null.
     */
    public static KeyguardManager.KeyguardLock kl;
    public static PowerManager.WakeLock wl;
    private Window window;

    /**
     * These request codes double as slot numbers: setSelectedNumber maps each back to its field.
     */
    public static final int PICK_CONTACT1 = 1;
    public static final int PICK_CONTACT2 = 2;
    public static final int PICK_CONTACT3 = 3;
    public static final int PICK_CONTACT4 = 4;
    public static String where;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sos_page);
        TimerMethod();
        TextView title = (TextView) findViewById(R.id.txttitle);
        title.setText(getResources().getString(R.string.add_contact));

        Initilize();
        SosNewService objSos = new SosNewService(this);
        listSos = objSos.getList();
        // getExtras() returns null when the intent has no extras, so the exception is caught here
        // and from stays null.
        try {
            from = getIntent().getExtras().getString("from");
        } catch (Exception e) {
        }
        // With saved contacts, a null "from" leaves this screen, "rekha" leaves the fields empty,
        // and any other value fills them in.
        if (listSos.size() > 0) {
            if (from == null) {
                // Setup counts as done, so the user goes straight to sending alerts, and finish
                // takes this screen off the back stack.
                startActivity(new Intent(SOSMyalertActivity.this, SendMyAlertSms.class));
                finish();
                listSos.clear();
            } else if (!from.equalsIgnoreCase("rekha")) {
                // Reads indexes 0 to 3, so this path expects the saved list to hold four entries,
                // as the save in BtnClick writes.
                edtContact1.setText(listSos.get(0).getContactNo());
                edtContact2.setText(listSos.get(1).getContactNo());
                edtContact3.setText(listSos.get(2).getContactNo());
                edtContact4.setText(listSos.get(3).getContactNo());
                listSos.clear();
            }
        }
    }

    public void onContactClick(View v) {
        switch (v.getId()) {
            case R.id.btncontact1:
                pickContact(PICK_CONTACT1);
                break;
            case R.id.btncontact2:
                pickContact(PICK_CONTACT2);
                break;
            case R.id.btncontact3:
                pickContact(PICK_CONTACT3);
                break;
            case R.id.btncontact4:
                pickContact(PICK_CONTACT4);
                break;
        }
    }

    /**
     * Asks a picker for one phone-number row; the slot number goes in as the request code so the
     * result can be sent back to the right field.
     */
    public void pickContact(int pick_contact) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        startActivityForResult(i, pick_contact);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        // resultCode is not checked; only a result that carries a data URI changes a field.
        if (data != null) {
            Uri uri = data.getData();

            if (uri != null) {
                Cursor c = null;
                try {
                    // The projection order fixes the indexes read below: column 0 is NUMBER and
                    // column 1 is TYPE.
                    c = getContentResolver().query(uri, new String[]{
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.TYPE},
                            null, null, null);

                    // Only the first row is used; an empty cursor leaves every field unchanged.
                    if (c != null && c.moveToFirst()) {
                        String number = c.getString(0);
                        c.getInt(1);
                        setSelectedNumber(reqCode, number);
                    }
                } finally {
                    // Closed in finally so the cursor is released even when the query or a read
                    // throws.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    //function to display the selected number get by calling the corresponding function to set text in edittext
    public void setSelectedNumber(int reqCode, String number) {
        // Request codes other than the four slots match no case and change nothing.
        switch (reqCode) {
            case PICK_CONTACT1:
                edtContact1.setText("" + number);
                break;
            case PICK_CONTACT2:
                edtContact2.setText("" + number);
                break;
            case PICK_CONTACT3:
                edtContact3.setText("" + number);
                break;
            case PICK_CONTACT4:
                edtContact4.setText("" + number);
                break;
        }
    }

    /**
     * Releases the wake lock and re-enables the keyguard, each only if set, before closing.
     */
    public void btnBackClick(View v) {
        if(wl!=null){
            wl.release();
        }
        if(kl!=null){
            kl.reenableKeyguard();
        }

        finish();
    }


    public static void killThisPackageIfRunning(Context context,String packageName) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        // Needs the KILL_BACKGROUND_PROCESSES permission; it affects only that package's
        // background processes.
        activityManager.killBackgroundProcesses(packageName);
        return;
    }

    private void Initilize() {
        btnSave = (Button) findViewById(R.id.btnSave);
        edtContact1 = (EditText) findViewById(R.id.edtContact1);
        edtContact2 = (EditText) findViewById(R.id.edtContact2);
        edtContact3 = (EditText) findViewById(R.id.edtContact3);
        edtContact4 = (EditText) findViewById(R.id.edtContact4);
        edtcustommsg = (EditText) findViewById(R.id.edtcustommsg);

        //get custom msg value and set to edit text..
        SharedPreferences sharedpref=getSharedPreferences("help", Context.MODE_PRIVATE);
        String value=sharedpref.getString("custommsg","");
        // Trimming makes a whitespace-only message count as empty; for example "  " becomes "" and
        // the default text is shown.
        value = value.trim();
        Log.e("custom msg value from pref",value);
        if(value.equals(""))
        {
            edtcustommsg.setText("Help me! My Location");
        }
        else {
            edtcustommsg.setText(value+"");

        }
        hideFooter();

    }

    public void BtnClick(View v) {
        switch (v.getId()) {
            case R.id.btnhelpicon:
                ShowHelpDailog("Help Me!");
                break;
            case R.id.btnSave:
                // The first contact is required: empty shows the error dialog, and a length
                // outside 10 to 15 characters shows the toast, so "98765" is rejected and a
                // 12-character number passes. The other three fields are saved as typed, empty
                // ones included.
                if (!"".equalsIgnoreCase(edtContact1.getText().toString())) {
                    if (edtContact1.getText().toString().length() >= 10 && edtContact1.getText().toString().length() <= 15) {
                        SosNewService objSos = new SosNewService(this);
                        // Existing rows are deleted first, so the store ends with exactly these
                        // four entries instead of gaining more.
                        objSos.delet();
                        listSos.clear();
                        SosDto objSosListDto = new SosDto();
                        objSosListDto.setContactNo(edtContact1.getText().toString());
                        listSos.add(objSosListDto);

                        objSosListDto = new SosDto();
                        objSosListDto.setContactNo(edtContact2.getText().toString());
                        listSos.add(objSosListDto);

                        objSosListDto = new SosDto();
                        objSosListDto.setContactNo(edtContact3.getText().toString());
                        listSos.add(objSosListDto);

                        objSosListDto = new SosDto();
                        objSosListDto.setContactNo(edtContact4.getText().toString());
                        listSos.add(objSosListDto);

                        //retrieve custom mgs from edit text and store it in shred pref
                        SharedPreferences sharedPreferences = getSharedPreferences("help", MODE_PRIVATE);

                        // commit() writes at once, so the message is stored before this screen
                        // finishes.
                        sharedPreferences.edit().putString("custommsg",edtcustommsg.getText().toString()).commit();

                        // Added in field order, so index 0 stays the first contact that onCreate
                        // reads back.
                        for (int i = 0; i < listSos.size(); i++) {
                            objSos.Add(listSos.get(i));
                        }

                        listSos.clear();
                        // Without "from", the user moves on to SendMyAlertSms after saving; with
                        // it, they return to the screen that opened this one.
                        if (from == null) {
                            startActivity(new Intent(this, SendMyAlertSms.class));

                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        Toast.makeText(SOSMyalertActivity.this, "Contact should be of 10 digit", 1000).show();
                    }
                } else {
                    AboutBox("First Contact is Mandatory ",this);
                }
                break;

        }
    }

    /**
     * Static, so any screen can show this error dialog with its own context; OK only closes it.
     */
    public static void AboutBox(String msg,Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Error !").setMessage(msg)
                .setPositiveButton("OK", null).show();
    }

    private void ShowHelpDailog(String str) {
        // A new Dialog is built on each call and kept in myDialog so the close button's listener
        // can dismiss it.
        myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.helpdialog);
        Button btnCloseD = (Button) myDialog.findViewById(R.id.btnCloseD);
        TextView txttitle = (TextView) myDialog.findViewById(R.id.txttitle);
        TextView txtdetail = (TextView) myDialog.findViewById(R.id.txtdetail);
        txttitle.setText(str);
        txtdetail.setText(R.string.Help_ME_Helpmsg);
        btnCloseD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added on every resume so the window can show over the lock screen, dismiss a non-secure
        // keyguard and turn the screen on.
        window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

}
