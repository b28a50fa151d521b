/*
 * Turns one flat PlotOrderZipExportJoin row into the five objects a plot order item needs: plot
 * properties, document version, document, delivery address and delivery country. The constructor
 * does all the work. Afterwards the object is only read through getters. Each instance builds
 * fresh objects, so two items made from different rows never share them, while values such as the
 * document content are copied as references from the row.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;

public class PlotOrderItemData {

	private OrderAddress deliveryAddress;
	private Country deliveryCountry;
	private Document document;
	private DocumentVersion documentVersion;
	private PlottProperties plotProperties;

	/**
	 * Copies column by column, with no validation. A null column on the row stays null on the
	 * built object, and a row with no delivery address still yields an OrderAddress whose fields
	 * are all null. The join must not be null.
	 */
	public PlotOrderItemData(PlotOrderZipExportJoin join) {
		// Plot settings: copy count, colour, margin, paper quality, mirroring, scale and the four
		// corner coordinates llx, lly, urx and ury together with their user unit.
		plotProperties = new PlottProperties();
		plotProperties.setId(join.getPlotPropertiesId());
		plotProperties.setCount(join.getPlotPropertiesCount());
		plotProperties.setIsInColor(join.getPlotPropertiesIsInColor());
		plotProperties.setMargin(join.getPlotPropertiesMargin());
		plotProperties.setPaperQuality(join.getPlotPropertiesPaperQuality());
		plotProperties.setMirror(join.getPlotPropertiesMirror());
		plotProperties.setScale(join.getPlotPropertiesScale());
		plotProperties.setLlx(join.getPlotPropertiesLlx());
		plotProperties.setLly(join.getPlotPropertiesLly());
		plotProperties.setUrx(join.getPlotPropertiesUrx());
		plotProperties.setUry(join.getPlotPropertiesUry());
		plotProperties.setUserUnit(join.getPlotPropertiesUserUnit());
		// Only the id and name of the version are taken from the row.
		documentVersion = new DocumentVersion();
		documentVersion.setId(join.getDocumentVersionId());
		documentVersion.setName(join.getDocumentVersionName());
		// The document gets its id and content. Content is assigned as-is from the row, not
		// copied.
		document = new Document();
		document.setId(join.getDocumentId());
		document.setContent(join.getDocumentContent());
		deliveryAddress = new OrderAddress();
		deliveryAddress.setId(join.getDeliveryAddressId());
		deliveryAddress.setCommonName(join.getDeliveryAddressCommonName());
		deliveryAddress.setGivenName(join.getDeliveryAddressGivenName());
		deliveryAddress.setSurName(join.getDeliveryAddressSurName());
		deliveryAddress.setGender(join.getDeliveryAddressGender());
		deliveryAddress.setTitle(join.getDeliveryAddressTitle());
		deliveryAddress.setPostalAddress(join.getDeliveryAddressPostalAddress());
		deliveryAddress.setPostalCode(join.getDeliveryAddressPostalCode());
		deliveryAddress.setLocalityName(join.getDeliveryAddressLocalityName());
		// The address keeps its own country id, while the country record below comes from separate
		// delivery-country columns. The code does not check that the two ids match.
		deliveryAddress.setCountryId(join.getDeliveryAddressCountryId());
		deliveryAddress.setOrganisationName(join.getDeliveryAddressOrganisationName());
		deliveryAddress.setOrganisationalUnitName(join.getDeliveryAddressOrganisationalUnitName());
		deliveryAddress.setClientCode(join.getDeliveryAddressClientCode());
		deliveryAddress.setType(join.getDeliveryAddressType());
		deliveryAddress.setNetworkId(join.getDeliveryAddressNetworkId());
		// Both a two-letter and a three-letter country code are copied, plus English and German
		// descriptions.
		deliveryCountry = new Country();
		deliveryCountry.setId(join.getDeliveryCountryId());
		deliveryCountry.setCode2(join.getDeliveryCountryCode2());
		deliveryCountry.setCode3(join.getDeliveryCountryCode3());
		deliveryCountry.setDescEn(join.getDeliveryCountryDescEn());
		deliveryCountry.setDescDe(join.getDeliveryCountryDescDe());
	}

	public OrderAddress getDeliveryAddress() { return deliveryAddress; }
	public Country getDeliveryCountry() { return deliveryCountry; }
	public Document getDocument() { return document; }
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public PlottProperties getPlotProperties() { return plotProperties; }
}
