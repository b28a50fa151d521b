/*
 * Supplies the building blocks for tabular ODF exports of organisations and persons. The
 * add…Column methods each append one FancyOdfTableColumn to a caller's list; every column renders
 * its cell and compares two rows for sorting from the same OrganisationInfo fields. Cells are
 * filled through the block helpers (address, contact, network), which write one text paragraph per
 * line. Missing or blank values are normalised to "---" by getNonNullString before display and
 * sorting, so empty fields sort and print alike.
 */
package at.cdes.impl.export.person;

import at.cdes.api.dto.Network;
import at.cdes.api.organisation.compositeDto.OrganisationInfo;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.CellTextStyles;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;

public class ExportPersonHelper {

	/**
	 * Writes the address as separate paragraphs: the postal address via
	 * CdesExportHelper.constructTextNodeWithLineBreaks, then postal code and locality joined by
	 * one space, then the country. With postal code "---" and locality "Wien" the second paragraph
	 * reads "--- Wien".
	 */
	public static void addAddressBlock(TableTableCellElement cellElement, String textStyle, String postalAddress, String postalCode,
			String localityName, String country) {
		CdesExportHelper.constructTextNodeWithLineBreaks(cellElement, postalAddress, textStyle);
		TextPElement localityElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		TextFactory.constructTextSpan(localityElement, postalCode + " " + localityName, textStyle);
		TextPElement countryElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		TextFactory.constructTextSpan(countryElement, country, textStyle);
	}

	/**
	 * The address part (optional unit line, street, code with locality, country) is written only
	 * when postalAddress is non-empty; the unit line additionally needs a non-empty unitName. The
	 * four contact lines always follow, each built by MessageFormat from a bundle pattern with the
	 * value as argument {0}.
	 */
	public static void addContactBlock(TableTableCellElement cellElement, String textStyle, ResourceBundle resourceBundle, String unitName,
			String postalAddress, String postalCode, String localityName, String countryDescDe, String mail, String phone, String mobile, String fax) {

		if (postalAddress != null && postalAddress.length() > 0) {
			if (unitName != null && unitName.length() > 0) {
				TextPElement unitNameElement = TextFactory.constructTextNode(cellElement, "", textStyle);
				String unitNameString = MessageFormat.format(resourceBundle.getString("personListUnit"), unitName);
				TextFactory.constructTextSpan(unitNameElement, unitNameString, textStyle);
			}

			TextPElement postalAddressElement = TextFactory.constructTextNode(cellElement, "", textStyle);
			TextFactory.constructTextSpan(postalAddressElement, postalAddress, textStyle);

			TextPElement localityNameElement = TextFactory.constructTextNode(cellElement, "", textStyle);
			TextFactory.constructTextSpan(localityNameElement, postalCode + " " + localityName, textStyle);

			TextPElement countryDescDeElement = TextFactory.constructTextNode(cellElement, "", textStyle);
			TextFactory.constructTextSpan(countryDescDeElement, countryDescDe, textStyle);
		}

		// Mail, phone, mobile and fax are formatted even when empty, so the four labelled lines
		// appear in every contact cell.
		TextPElement mailElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		String mailString = MessageFormat.format(resourceBundle.getString("personListMail"), mail);
		TextFactory.constructTextSpan(mailElement, mailString, textStyle);

		TextPElement phoneElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		String phoneString = MessageFormat.format(resourceBundle.getString("personListPhone"), phone);
		TextFactory.constructTextSpan(phoneElement, phoneString, textStyle);

		TextPElement mobileElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		String mobileString = MessageFormat.format(resourceBundle.getString("personListMobile"), mobile);
		TextFactory.constructTextSpan(mobileElement, mobileString, textStyle);

		TextPElement faxElement = TextFactory.constructTextNode(cellElement, "", textStyle);
		String faxString = MessageFormat.format(resourceBundle.getString("personListFax"), fax);
		TextFactory.constructTextSpan(faxElement, faxString, textStyle);
	}

	/**
	 * The caption depends on isConsortium; the cell text and the sort key are both the
	 * organisation name from the join, so display and ordering agree.
	 */
	public static void addOrganisationNameColumn(List<FancyOdfTableColumn<OrganisationInfo>> columns, ResourceBundle resourceBundle, Collator collator,
			String dataCellStyle, CellTextStyles normalCellTextStyles, CellTextStyles invalidatedCellTextStyles, boolean isConsortium) {

		columns.add(new FancyOdfTableColumn<OrganisationInfo>("name", isConsortium ? resourceBundle.getString("consortiumListNameColumnCaption") : resourceBundle.getString("organisationListNameColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, OrganisationInfo organisationInfo) {
				// The style lookup runs per row so each cell could get its own text style set.
				CellTextStyles cellTextStyles = getOrganisationCellTextStyles(organisationInfo, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(organisationInfo));
			}
			@Override
			public int compare(OrganisationInfo organisationInfoOne, OrganisationInfo organisationInfoTwo, boolean descending) {
				String nameOne = getOutput(organisationInfoOne);
				String nameTwo = getOutput(organisationInfoTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
			
			private String getOutput(OrganisationInfo organisationInfo) {
				return organisationInfo.getOrganisationJoin().getOrganisationName();
			}
		});
	}

	/**
	 * Display and sort both read postal address, postal code, locality and country, each passed
	 * through getNonNullString first.
	 */
	public static void addOrganisationAddressColumn(List<FancyOdfTableColumn<OrganisationInfo>> columns, ResourceBundle resourceBundle, final Collator collator,
			String dataCellStyle, CellTextStyles normalCellTextStyles, CellTextStyles invalidatedCellTextStyles) {

		columns.add(new FancyOdfTableColumn<OrganisationInfo>("address", resourceBundle.getString("organisationListAddressColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, OrganisationInfo organisationInfo) {
				CellTextStyles cellTextStyles = getOrganisationCellTextStyles(organisationInfo, normalCellTextStyles, invalidatedCellTextStyles);
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement);
				String postalAddress = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationPostalAddress());
				String postalCode = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationPostalCode());
				String localityName = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationLocalityName());
				String country = getNonNullString(organisationInfo.getOrganisationJoin().getCountryDescDe());
				addAddressBlock(cellElement, cellTextStyles.getDataTextStyle(), postalAddress, postalCode, localityName, country);
			}
			@Override
			public int compare(OrganisationInfo organisationInfoOne, OrganisationInfo organisationInfoTwo, boolean descending) {
				String sOne = getSortString(organisationInfoOne);
				String sTwo = getSortString(organisationInfoTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, sOne, sTwo, descending);
			}
			// The sort key concatenates the four parts without separators, e.g. "Hauptstr. 1",
			// "1010", "Wien", "Österreich" gives "Hauptstr. 11010WienÖsterreich", so rows order by
			// street first and only then by the later parts.
			private String getSortString(OrganisationInfo organisationInfo) {
				return getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationPostalAddress())
						 + getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationPostalCode())
					 	 + getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationLocalityName()) 
						 + getNonNullString(organisationInfo.getOrganisationJoin().getCountryDescDe());
			}
		});
	}

	/**
	 * The contact column shows mail, phone, mobile and fax of the organisation; its sort key joins
	 * the same four values in that order.
	 */
	public static void addOrganisationContactColumn(List<FancyOdfTableColumn<OrganisationInfo>> columns, final ResourceBundle resourceBundle, final Collator collator,
			String dataCellStyle, CellTextStyles normalCellTextStyles, CellTextStyles invalidatedCellTextStyles) {

		columns.add(new FancyOdfTableColumn<OrganisationInfo>("phone", resourceBundle.getString("organisationListContactColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, OrganisationInfo organisationInfo) {
				CellTextStyles cellTextStyles = getOrganisationCellTextStyles(organisationInfo, normalCellTextStyles, invalidatedCellTextStyles);
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement);
				String mail = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationEmailAddress());
				String phone = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationTelephoneNumber());
				String mobile = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationMobileTelephoneNumber());
				String fax = getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationFacsimileTelephoneNumber());
				// Null unit and address arguments make addContactBlock skip the whole address
				// part, leaving exactly the four contact lines.
				addContactBlock(cellElement, cellTextStyles.getDataTextStyle(), resourceBundle, null, null, null, null, null, mail, phone, mobile, fax);
			}
			@Override
			public int compare(OrganisationInfo organisationInfoOne, OrganisationInfo organisationInfoTwo, boolean descending) {
				String sOne = getSortString(organisationInfoOne);
				String sTwo = getSortString(organisationInfoTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, sOne, sTwo, descending);
			}
			// getNonNullString already trims, so the extra trim() calls leave the value unchanged;
			// a missing mail contributes "---" at the start of the key.
			private String getSortString(OrganisationInfo organisationInfo) {
				return getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationEmailAddress()).trim() 
						+ getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationTelephoneNumber()).trim() 
						+ getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationMobileTelephoneNumber()).trim() 
						+ getNonNullString(organisationInfo.getOrganisationJoin().getOrganisationFacsimileTelephoneNumber()).trim();
			}
		});
	}

	/**
	 * Networks are shown one per line in name order, using the collator ascending regardless of
	 * the column's sort direction.
	 */
	public static void addOrganisationNetworksColumn(List<FancyOdfTableColumn<OrganisationInfo>> columns, final ResourceBundle resourceBundle, final Collator collator,
			String dataCellStyle, CellTextStyles normalCellTextStyles, CellTextStyles invalidatedCellTextStyles) {
		columns.add(new FancyOdfTableColumn<OrganisationInfo>("networks", resourceBundle.getString("organisationListNetworksColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, OrganisationInfo organisationInfo) {
				CellTextStyles cellTextStyles = getOrganisationCellTextStyles(organisationInfo, normalCellTextStyles, invalidatedCellTextStyles);
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement);
				// List.sort reorders the list returned by getNetworks in place before it is
				// rendered.
				List<Network> networks = organisationInfo.getNetworks();
				networks.sort(new Comparator<Network>() {
					public int compare(Network networkOne, Network networkTwo) {
						String nameOne = getNonNullString(networkOne.getName());
						String nameTwo = getNonNullString(networkTwo.getName());
						return FancyOdfTableColumn.defaultStringCompare(collator, nameOne, nameTwo, false);
					}
				});
				addNetworkBlock(cellElement, cellTextStyles.getDataTextStyle(), resourceBundle, networks);
			}
			@Override
			public int compare(OrganisationInfo organisationInfoOne, OrganisationInfo organisationInfoTwo, boolean descending) {
				String sOne = getSortString(organisationInfoOne);
				String sTwo = getSortString(organisationInfoTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, sOne, sTwo, descending);
			}
			// Builds a sort key from the network names sorted ascending and joined by single
			// spaces, e.g. ["B", "A"] becomes "A B".
			private String getSortString(OrganisationInfo organisationInfo) {
				String networksString = "";
				List<Network> networks = organisationInfo.getNetworks();
				networks.sort(new Comparator<Network>() {
					public int compare(Network networkOne, Network networkTwo) {
						String nameOne = getNonNullString(networkOne.getName());
						String nameTwo = getNonNullString(networkTwo.getName());
						return FancyOdfTableColumn.defaultStringCompare(collator, nameOne, nameTwo, false);
					}
				});
				for (int n = 0; n < networks.size(); n++) {
					Network network = networks.get(n);
					networksString += (n == 0 ? "" : " ") + network.getName();
				}
				// With no networks the string stays empty, so getNonNullString turns it into "---"
				// and such organisations sort as "---".
				return getNonNullString(networksString).trim();
			}
		});
	}

	/**
	 * Each network name becomes its own paragraph in the cell, in the order of the given list.
	 */
	protected static void addNetworkBlock(TableTableCellElement cellElement, String textStyle, ResourceBundle resourceBundle, List<Network> networks) {
		for (Network network : networks) {
			TextPElement addressElement = TextFactory.constructTextNode(cellElement, "", textStyle);
			TextFactory.constructTextSpan(addressElement, network.getName(), textStyle);
		}
	}

	/**
	 * Returns normalTextStyles for every organisation, so all cells built here use the normal
	 * style set.
	 */
	public static CellTextStyles getOrganisationCellTextStyles(OrganisationInfo organisationInfo, CellTextStyles normalTextStyles, CellTextStyles invalidatedTextStyles) {
		return normalTextStyles;
	}

	/**
	 * Null, empty or whitespace-only input yields "---"; any other value is returned trimmed, e.g.
	 * "  Graz " gives "Graz".
	 */
	private static String getNonNullString(String s) {
		return s != null && s.trim().length() > 0 ? s.trim() : "---";
	}

}
