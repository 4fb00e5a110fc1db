/*
 * Three labels in one column that show only their prefixes until update first fills them.
 */
package app.mail;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.model.MailAccount;
import app.widget.layout.FormLayout;

// the last account run: its number, points and number of transfer-station files
public class InfoPanel extends JPanel
{
	JLabel numberLabel = new JLabel("QQ号码：");
	JLabel pointsLabel = new JLabel("邮箱积分：");
	JLabel filesLabel = new JLabel("中转站文件：");

	public InfoPanel()
	{
		this.setLayout(new FormLayout(1, 3, 5, 5));
		this.setBorder(BorderFactory.createTitledBorder("帐号信息"));
		this.add(numberLabel);
		this.add(pointsLabel);
		this.add(filesLabel);
	}

	/**
	 * Each label is rebuilt from its fixed prefix, so repeated calls replace the values instead of
	 * appending; a file count of 4 shows "中转站文件：4个".
	 */
	public void update(MailAccount a)
	{
		numberLabel.setText("QQ号码：" + a.getQqNumber());
		pointsLabel.setText("邮箱积分：" + a.getPoints());
		filesLabel.setText("中转站文件：" + a.getFileCount() + "个");
	}
}
