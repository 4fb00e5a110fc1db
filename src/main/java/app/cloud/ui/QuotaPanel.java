/*
 * Shows quota details for one account in five stacked labels. The account is picked by a
 * one-character index string into the book list passed at construction. In mail mode all five
 * labels show raw sizes with "M" and the mail and page counts; otherwise only the first two show
 * formatted sizes.
 */
package app.cloud.ui;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.model2.Book;
import app.util.AppPaths;
import app.widget.layout.FormLayout;

public class QuotaPanel extends JPanel {
    /**
     * Raw list of Book objects, cast on read and addressed with the 1-based index from
     * showFolderInfo.
     */
    protected List books;
    protected JLabel mailboxSizeLabel = new JLabel();
    protected JLabel usageLabel = new JLabel();
    protected JLabel totalMailLabel = new JLabel();
    protected JLabel pageCountLabel = new JLabel();
    protected JLabel mailsPerPageLabel = new JLabel();

    DownloadFrame owner;

    public QuotaPanel(DownloadFrame parent, List books) {
        super();
        this.books = books;
        owner = parent;
        FormLayout layout = new FormLayout(1, 5, 5, 5);
        this.setLayout(layout);
        // The labels are added in display order, top to bottom, one per layout row.
        this.add(mailboxSizeLabel);
        this.add(usageLabel);
        this.add(totalMailLabel);
        this.add(pageCountLabel);
        this.add(mailsPerPageLabel);
        layout.setRowHeight(0, 20.0);
        layout.setRowHeight(1, 20.0);
        layout.setRowHeight(2, 20.0);
        layout.setRowHeight(3, 20.0);
        layout.setRowHeight(4, 20.0);
    }

    // the first character of info is the 1-based folder index, 0 clears the labels
    public void showFolderInfo(String info) {
        // Only one digit is read, so indexes 1 to 9 can be addressed. A first character that is
        // not a digit makes parseInt throw NumberFormatException.
        int n = Integer.parseInt(info.substring(0, 1));
        if (n == 0) {
            mailboxSizeLabel.setText("");
            usageLabel.setText("");
            totalMailLabel.setText("");
            pageCountLabel.setText("");
            mailsPerPageLabel.setText("");
        } else {
            // Folder indexes are 1-based, so "3..." reads books.get(2).
            Book book = (Book) books.get(n - 1);
            // A total size of 0 or less is treated as no quota data and clears every label.
            if (book.getTotalSize() > 0L) {
                // In this mode sizes are shown as plain numbers followed by "M"; in the other
                // branch they go through formatSize.
                if (owner.isMailMode()) {
                    mailboxSizeLabel.setText("邮箱大小：" + book.getTotalSize() + "M");
                    usageLabel.setText("使用大小：" + book.getUsedSize() + "M");
                    totalMailLabel.setText("一共有" + book.getMailCount() + "封邮件");
                    pageCountLabel.setText("一共分" + book.getPageCount() + "页");
                    mailsPerPageLabel.setText("每页" + book.getMailsPerPage() + "封邮件");
                } else {
                    // Only the two size labels are set here; the other three keep the text they
                    // already had.
                    mailboxSizeLabel.setText("网盘大小：" + AppPaths.formatSize(book.getTotalSize()));
                    usageLabel.setText("使用大小：" + AppPaths.formatSize(book.getUsedSize()));
                }
            } else {
                mailboxSizeLabel.setText("");
                usageLabel.setText("");
                totalMailLabel.setText("");
                pageCountLabel.setText("");
                mailsPerPageLabel.setText("");
            }
        }
    }
}
