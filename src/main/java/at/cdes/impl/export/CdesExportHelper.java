/*
 * Builds parts of ODF documents and turns finished documents into files. The two saveAndConvert
 * overloads write an in-memory text or spreadsheet document to disk, then pass the saved file to a
 * converter and return the name of the converted file. The other methods append table cells or
 * paragraphs to existing elements. Where they take text, they split it on newlines so that each
 * line becomes its own paragraph.
 */
package at.cdes.impl.export;

import java.io.File;
import java.util.List;

import org.clazzes.odf.util.file.ConversionHelper;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.pkg.OdfElement;

/**
 * Provides some auxiliary methods for cdes related exports and conversions.
 * 
 */
public class CdesExportHelper {

	/**
	 * Saving has to come first because the converter works on the file written to disk. The
	 * returned name is whatever ConversionHelper.convert yields for the target type and timeout.
	 */
	public static String saveAndConvert(String dirName, String prefix,
			OdfTextDocument document, OOoFileConversionTicket.TargetFileType targetFileType, OOoFileEngine oooFileEngine, Long timeout) {
		File odtFile = OdfFileHelper.save(dirName, prefix, document);
		String targetFileName = ConversionHelper.convert(odtFile, targetFileType, oooFileEngine, timeout);
		return targetFileName;
	}
	
	public static String saveAndConvert(String dirName, String prefix,
			OdfSpreadsheetDocument document, OOoFileConversionTicket.TargetFileType targetFileType, OOoFileEngine oooFileEngine, Long timeout) {
		File odtFile = OdfFileHelper.save(dirName, prefix, document);
		String targetFileName = ConversionHelper.convert(odtFile, targetFileType, oooFileEngine, timeout);
		return targetFileName;
	}
	
	/**
	 * The varargs hold pairs, with a text style at each even index and its content at the next
	 * index. For example, ("bold", "A", "plain", "B") gives two spans in one paragraph. An odd
	 * count is rejected before the cell is appended, so the row stays unchanged.
	 */
	public static TableTableCellElement appendTextSpanCell(TableTableRowElement rowElement, String cellStyle, String... textStylesAndContents) {
		if(textStylesAndContents.length % 2 != 0)
			throw new IllegalArgumentException("The last parameter must consist of alternate textStyle and content.");

		TableTableCellElement cell = TableFactory.appendEmptyCell(cellStyle, null, rowElement);
			
		// always construct a text node, so the standard style has a defined font.
		TextPElement node = TextFactory.constructTextNode(cell, "", null);
		// Steps by two so that n reads the style and n + 1 reads its content.
		for(int n = 0; n < textStylesAndContents.length; n += 2) {
			String textStyle = textStylesAndContents[n];
			String content = textStylesAndContents[n + 1];
			TextFactory.constructTextSpan(node, content, textStyle);
		}
		return cell;
	}
	
	/**
	 * Each line of data becomes its own paragraph in one cell. split drops trailing empty strings,
	 * so "a\nb\n" yields two paragraphs. Null data leaves the cell empty.
	 */
	public static void appendCellWithLineBreaks(String dataCellStyle, String dataTextStyle, TableTableRowElement rowElement, String data) {
		TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
		if (data != null) {
			String[] tokens = data.split("\n");
			for (int n = 0; n < tokens.length; n++) {
				String token = tokens[n];
				TextFactory.constructTextNode(cellElement, token,  dataTextStyle);
			}
		}
	}

	/**
	 * Puts the lines of every value into one cell, in list order. A null list or a null element
	 * throws NullPointerException.
	 */
	public static void appendCellWithLineBreaks(String dataCellStyle, String dataTextStyle, TableTableRowElement rowElement, List<String> values) {
		TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
		for(String value : values) {
			String[] tokens = value.split("\n");
			for (int n = 0; n < tokens.length; n++) {
				String token = tokens[n];
				TextFactory.constructTextNode(cellElement, token, dataTextStyle);
			}
		}
	}
	
	/**
	 * Unlike the cell methods, this gives each line an empty paragraph and places the text in a
	 * span inside it, with both using the same style.
	 */
	public static void constructTextNodeWithLineBreaks(OdfElement parentElement, String data, String textStyle) {
		if (data != null) {
			String[] tokens = data.split("\n");
			for (int n = 0; n < tokens.length; n++) {
				String token = tokens[n];
				TextPElement addressElement = TextFactory.constructTextNode(parentElement, "", textStyle);
				TextFactory.constructTextSpan(addressElement, token, textStyle);
			}
		}
	}
}
