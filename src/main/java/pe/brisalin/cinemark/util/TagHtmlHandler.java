package pe.brisalin.cinemark.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Adds the list tags that Html.fromHtml leaves out: each &lt;li&gt; starts a new line with a bullet,
 * or with its number inside an &lt;ol&gt;.
 */
public class TagHtmlHandler implements Html.TagHandler {

    /**
     * One entry per open list: -1 for &lt;ul&gt;, else the last number used in that &lt;ol&gt;.
     */
    private final Deque<Integer> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                lists.push(-1);
            } else if (!lists.isEmpty()) {
                lists.pop();
                newLine(output);
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                lists.push(0);
            } else if (!lists.isEmpty()) {
                lists.pop();
                newLine(output);
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                newLine(output);
                StringBuilder indent = new StringBuilder();
                for (int i = 1; i < lists.size(); i++) {
                    indent.append("    ");
                }
                if (!lists.isEmpty() && lists.peek() >= 0) {
                    int number = lists.pop() + 1;
                    lists.push(number);
                    output.append(indent).append(String.valueOf(number)).append(". ");
                } else {
                    output.append(indent).append("\u2022 ");
                }
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
