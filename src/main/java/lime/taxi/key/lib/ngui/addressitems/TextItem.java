package lime.taxi.key.lib.ngui.addressitems;

/**
 * A text choice for an address, such as an entrance; the text becomes the address comment.
 */
public class TextItem extends AddressItem {
    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Integer getIcon() {
        // Text rows have no icon, so null is returned.
        return null;
    }

    @Override
    public String getSubtitle() {
        // The text is the row's only line.
        return text;
    }

    @Override
    public String getExtra() {
        return null;
    }
}
