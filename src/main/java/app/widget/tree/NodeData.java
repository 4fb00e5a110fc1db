package app.widget.tree;

// a tree node's user object: what it stands for, shown by its label
public class NodeData {
    private final Object tag;
    private final String label;

    public NodeData(Object tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return label;
    }
}
