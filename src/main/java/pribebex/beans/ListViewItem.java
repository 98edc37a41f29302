package pribebex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One date of the album: its text and the paths of its photos and videos under the SD root.
 */
public class ListViewItem {
    public String mText;
    public List<String> mImages = new ArrayList<>();
}
