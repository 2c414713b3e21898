/*
 * Builds MainActivity through create, start, resume and visible under Robolectric, then prints its
 * title and walks the window's view tree from the decor view, printing one indented line per shown
 * view and quoting the text of text views.
 */
package app.VelreVik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the launcher's part under Robolectric, which plays Android here. It opens
 * MainActivity and prints what its screen holds. Run by README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() {
		// visible() attaches the window; without it isShown in print is false for every view and
		// nothing below the title is printed.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		System.out.println("Screen: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Hidden views are skipped, but their children are still visited.
		if (view.isShown())
			System.out.println(indent + view.getClass().getSimpleName() + text);
		// Each level of recursion adds two spaces to the indent, so nesting shows as depth.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
