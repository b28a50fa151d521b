/*
 * Builds hash strings for plot orders with getHash from AbstractDigester. It makes one hash per
 * order item, from the item's identifiers, its plot settings and its delivery address. It makes
 * one hash per order, from the order fields and its billing address. Each hash is fed by a
 * DigestWriter lambda that writes labelled name=value byte strings in a fixed order.
 * getPlotOrderCompositeHash then combines an order digest with its item digests through
 * digestListToString, with the order digest first.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.DigestWriter;
import at.cdes.impl.digest.PlotOrderDigester;

import java.util.ArrayList;
import java.util.List;

public class PlotOrderDigesterImpl extends AbstractDigester implements PlotOrderDigester {


  /**
   * Every argument must be non-null, because each one has its getters called. The three groups are
   * written in this order: item fields, then plot settings, then delivery address.
   */
  @Override
  public String getPlotOrderItemHash(final PlottOrderItem plotOrderItem,
                                     final PlottProperties plotProperties,
                                     final  OrderAddress deliveryAddress) {

    // Entries are written back to back with no delimiter, so each label marks where a value
    // starts. For example, count 2 followed by isInColor true gives the bytes
    // count=2isInColor=true. Changing a label, the order or the set of fields changes the bytes
    // handed to getHash.
    return getHash((DigestWriter) stream -> {
      stream.write(("orderContractId=" + plotOrderItem.getOrderContractId()).getBytes());
      stream.write(("documentVersionId=" + plotOrderItem.getDocumentVersionId()).getBytes());
      stream.write(("receiverId=" + plotOrderItem.getReceiverId()).getBytes());
      stream.write(("templateId=" + plotOrderItem.getTemplateId()).getBytes());
      stream.write(("receiverOrganisationPersonId=" + plotOrderItem.getReceiverOrganisationPersonId()).getBytes());
      stream.write(("nodeInstanceReleaseId=" + plotOrderItem.getNodeInstanceReleaseId()).getBytes());
      stream.write(("initiatorId=" + plotOrderItem.getInitiatorId()).getBytes());

      stream.write(("count=" + plotProperties.getCount()).getBytes());
      stream.write(("isInColor=" + plotProperties.getIsInColor()).getBytes());
      stream.write(("margin=" + plotProperties.getMargin()).getBytes());
      stream.write(("paperQuality=" + plotProperties.getPaperQuality()).getBytes());
      stream.write(("mirror=" + plotProperties.getMirror()).getBytes());
      stream.write(("scale=" + plotProperties.getScale()).getBytes());


      // A null field is still written, because string concatenation turns it into the text null. A
      // missing title gives title=null.
      stream.write(("commonName=" + deliveryAddress.getCommonName()).getBytes());
      stream.write(("givenName=" + deliveryAddress.getGivenName()).getBytes());
      stream.write(("surName=" + deliveryAddress.getSurName()).getBytes());
      stream.write(("gender=" + deliveryAddress.getGender()).getBytes());
      stream.write(("title=" + deliveryAddress.getTitle()).getBytes());
      stream.write(("postalAddress=" + deliveryAddress.getPostalAddress()).getBytes());
      stream.write(("postalCode=" + deliveryAddress.getPostalCode()).getBytes());
      stream.write(("localityName=" + deliveryAddress.getLocalityName()).getBytes());
      stream.write(("countryId=" + deliveryAddress.getCountryId()).getBytes());
      stream.write(("organisationName=" + deliveryAddress.getOrganisationName()).getBytes());
      stream.write(("organisationalUnitName=" + deliveryAddress.getOrganisationalUnitName()).getBytes());
      stream.write(("clientCode=" + deliveryAddress.getClientCode()).getBytes());
      stream.write(("type=" + deliveryAddress.getType()).getBytes());


    });
  }

  /**
   * Writes the five order fields before the billing address, and billingAddress must be non-null.
   * The address labels match those of the delivery address in getPlotOrderItemHash.
   */
  @Override
  public String getPlotOrderHash(final PlottOrder plotOrder, final OrderAddress billingAddress) {
    return getHash((DigestWriter) stream -> {
      stream.write(("jobNumber=" + plotOrder.getJobNumber()).getBytes());
      stream.write(("plotterId=" + plotOrder.getPlotterId()).getBytes());
      stream.write(("comment=" + plotOrder.getComment()).getBytes());
      stream.write(("kindOfDelivery=" + plotOrder.getKindOfDelivery()).getBytes());
      stream.write(("templateId=" + plotOrder.getTemplateId()).getBytes());

      stream.write(("commonName=" + billingAddress.getCommonName()).getBytes());
      stream.write(("givenName=" + billingAddress.getGivenName()).getBytes());
      stream.write(("surName=" + billingAddress.getSurName()).getBytes());
      stream.write(("gender=" + billingAddress.getGender()).getBytes());
      stream.write(("title=" + billingAddress.getTitle()).getBytes());
      stream.write(("postalAddress=" + billingAddress.getPostalAddress()).getBytes());
      stream.write(("postalCode=" + billingAddress.getPostalCode()).getBytes());
      stream.write(("localityName=" + billingAddress.getLocalityName()).getBytes());
      stream.write(("countryId=" + billingAddress.getCountryId()).getBytes());
      stream.write(("organisationName=" + billingAddress.getOrganisationName()).getBytes());
      stream.write(("organisationalUnitName=" + billingAddress.getOrganisationalUnitName()).getBytes());
      stream.write(("clientCode=" + billingAddress.getClientCode()).getBytes());
      stream.write(("type=" + billingAddress.getType()).getBytes());

    });
  }

  /**
   * Collects the order digest, then each item digest in the list's iteration order. With an empty
   * item list only the order digest goes in, and a null item list throws at the loop. Reordering
   * the items changes the list passed to digestListToString.
   */
  @Override
  public String getPlotOrderCompositeHash(String plotOrderDigest, List<String> plotOrderItemDigests) {
    List<String> digests = new ArrayList<>();
    digests.add(plotOrderDigest);
    for (String plotOrderItemDigest : plotOrderItemDigests) {
      digests.add(plotOrderItemDigest);
    }
    return digestListToString(digests);
  }
}
