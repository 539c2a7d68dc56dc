package org.talrofen.btprint;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the btprint screens. It adds nothing to AppCompatActivity; unlike the app's own
 * ActivityBase it runs no session check or permission gate.
 */
public class ActivityBase extends AppCompatActivity {
}
