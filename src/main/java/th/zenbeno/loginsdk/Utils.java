/*
 * Static helpers: a chunked stream copy, and showing or hiding the soft keyboard for an EditText
 * through InputMethodManager.
 */
package th.zenbeno.loginsdk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies until end of stream in 1 KB chunks. A read or write error reaches the caller, and
	 * neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1) {
				break;
			}
			// Only count bytes are written, since a read may fill the buffer partly; 2500 bytes go
			// out as 1024, 1024 and 452.
			os.write(bytes, 0, count);
		}
	}

	public static void hidenKeyboard(Context context, EditText edt) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText only supplies the window token; flags 0 adds no conditions to hiding.
		inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, EditText edt) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
	}
}
