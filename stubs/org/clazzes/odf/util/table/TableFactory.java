// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.clazzes.odf.util.core.NodeHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.element.style.StyleTableColumnPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderColumnsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderRowsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowsElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;

/** Tables, columns, rows and cells; a null style leaves the style attribute out. */
public class TableFactory {

	static <T extends OdfElement> T append(Node parent, Class<T> clazz) {
		T element = ((OdfFileDom) parent.getOwnerDocument()).newOdfElement(clazz);
		parent.appendChild(element);
		return element;
	}

	public static TableTableElement constructTableElement(Node parent, String tableStyle) {
		TableTableElement table = append(parent, TableTableElement.class);
		if (tableStyle != null) {
			table.setTableStyleNameAttribute(tableStyle);
		}
		return table;
	}

	/** Removes columns and rows, so the (template) table can be filled anew. */
	public static void cleanTableElementBeforeUsage(TableTableElement table) {
		NodeHelper.removeChildNodes(table, TableTableColumnElement.class);
		NodeHelper.removeChildNodes(table, TableTableColumnsElement.class);
		NodeHelper.removeChildNodes(table, TableTableHeaderColumnsElement.class);
		NodeHelper.removeChildNodes(table, TableTableRowElement.class);
		NodeHelper.removeChildNodes(table, TableTableRowsElement.class);
		NodeHelper.removeChildNodes(table, TableTableHeaderRowsElement.class);
	}

	public static TableTableColumnElement appendColumnWithAbsoluteSize(Styles styles, TableTableElement table, String width) {
		return appendColumn(table, styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithAbsoluteWidth(width)));
	}

	/** relativeWidth as in style:rel-column-width, e.g. "100*". */
	public static TableTableColumnElement appendColumnWithRelativeSize(Styles styles, TableTableElement table, String relativeWidth) {
		return appendColumn(table, styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(relativeWidth)));
	}

	public static TableTableColumnElement appendColumnWithOptimalSize(Styles styles, TableTableElement table) {
		StyleTableColumnPropertiesElement p = ((OdfFileDom) table.getOwnerDocument()).newOdfElement(StyleTableColumnPropertiesElement.class);
		p.setStyleUseOptimalColumnWidthAttribute(true);
		return appendColumn(table, styles.getTableColumnStyle(p));
	}

	/** Columns go before the first row (header rows included). */
	private static TableTableColumnElement appendColumn(TableTableElement table, String columnStyle) {
		TableTableColumnElement column = ((OdfFileDom) table.getOwnerDocument()).newOdfElement(TableTableColumnElement.class);
		column.setTableStyleNameAttribute(columnStyle);
		Node before = null;
		for (Node n = table.getFirstChild(); n != null && before == null; n = n.getNextSibling()) {
			if (n instanceof TableTableRowElement || n instanceof TableTableHeaderRowsElement || n instanceof TableTableRowsElement) {
				before = n;
			}
		}
		table.insertBefore(column, before);
		return column;
	}

	public static TableTableRowElement appendRow(Node table, String rowStyle) {
		TableTableRowElement row = append(table, TableTableRowElement.class);
		if (rowStyle != null) {
			row.setTableStyleNameAttribute(rowStyle);
		}
		return row;
	}

	private static TableTableCellElement newCell(String cellStyle, TableTableRowElement row) {
		TableTableCellElement cell = append(row, TableTableCellElement.class);
		if (cellStyle != null) {
			cell.setTableStyleNameAttribute(cellStyle);
		}
		return cell;
	}

	/** A cell with one paragraph per text. */
	public static TableTableCellElement appendCell(String cellStyle, String textStyle, TableTableRowElement row, String... texts) {
		TableTableCellElement cell = newCell(cellStyle, row);
		cell.setOfficeValueTypeAttribute("string");
		if (texts != null) {
			for (String text : texts) {
				TextFactory.constructTextNode(cell, text, textStyle);
			}
		}
		return cell;
	}

	public static TableTableCellElement appendCell(String cellStyle, String textStyle, TableTableRowElement row, List<String> texts) {
		return appendCell(cellStyle, textStyle, row, texts != null ? texts.toArray(new String[texts.size()]) : null);
	}

	public static TableTableCellElement appendCell(TableTableRowElement row, String text) {
		return appendCell(null, null, row, text);
	}

	/** A float cell; a null value gives an empty cell. */
	public static TableTableCellElement appendCell(String cellStyle, String textStyle, TableTableRowElement row, Number value) {
		if (value == null) {
			return appendEmptyCell(cellStyle, textStyle, row);
		}
		TableTableCellElement cell = newCell(cellStyle, row);
		cell.setOfficeValueTypeAttribute("float");
		cell.setOfficeValueAttribute(value.doubleValue());
		TextFactory.constructTextNode(cell, new BigDecimal(value.toString()).stripTrailingZeros().toPlainString(), textStyle);
		return cell;
	}

	/** Date given in UTC seconds, written as text in the pattern and time zone. */
	public static TableTableCellElement appendDateCellAsString(String cellStyle, String textStyle, TableTableRowElement row,
			Double utcSeconds, String timeZone, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return appendCell(cellStyle, textStyle, row, format.format(new Date((long) (utcSeconds.doubleValue() * 1000.0))));
	}

	public static TableTableCellElement appendEmptyCell(String cellStyle, String textStyle, TableTableRowElement row) {
		TableTableCellElement cell = newCell(cellStyle, row);
		TextFactory.appendEmptyTextNode(cell, textStyle);
		return cell;
	}

	/** A cell with the cell style only; text (if any) without paragraph style. */
	public static TableTableCellElement appendCellStyledCell(String cellStyle, TableTableRowElement row, String... texts) {
		return appendCell(cellStyle, null, row, texts);
	}

	/** A cell without cell style, one paragraph per text in the text style. */
	public static TableTableCellElement appendTextStyledCell(String textStyle, TableTableRowElement row, String... texts) {
		return appendCell(null, textStyle, row, texts);
	}

	/** A cell with "text N / M" (page number and page count). */
	public static TableTableCellElement appendPageOfPagesCell(String cellStyle, String textStyle, TableTableRowElement row, String text) {
		TableTableCellElement cell = newCell(cellStyle, row);
		TextPElement p = TextFactory.constructTextNode(cell, null, textStyle);
		TextFactory.constructPageOfPagesSpan(p, text, null);
		return cell;
	}
}
