/*
 * Writes a postal address into an ODF element as consecutive text nodes in one style. The nodes
 * are, in order, the titled name, the organisation name, the multi-line postal address, the postal
 * code with locality, and the country's German description, and any part that is null is skipped.
 */
package at.cdes.impl.util.odf;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.util.PersonHelper;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.pkg.OdfElement;

public class OdfAddressHelper {
	
	public static void generateAddressBlock(OdfElement parentElement,ResourceBundle resourceBundle, OdfContext odfContext, String textStyle, OrganisationPerson orgPerson, Organisation organisation, Person person, Country country) {
		String titleWithCommonName = PersonHelper.getCommonNameWithTitle(resourceBundle, person);
		if(titleWithCommonName != null)
		{
			TextFactory.constructTextNode(parentElement, titleWithCommonName, textStyle);
		}
		
		String organisationName = organisation.getName();
		if(organisationName != null)
		{
			TextFactory.constructTextNode(parentElement, organisationName, textStyle);
		}
		
		String postalAddress = orgPerson.getPostalAddress();
		if(postalAddress != null)
		{
			CdesExportHelper.constructTextNodeWithLineBreaks(parentElement, postalAddress, textStyle);
		}
			
		// The pattern is read even when it ends up unused, and ResourceBundle.getString throws
		// MissingResourceException if the key is absent.
		String postalCodeWithLocalityRaw = resourceBundle.getString("postalCodeWithLocality");
			
		String postalCode = orgPerson.getPostalCode();
		String localityName = orgPerson.getLocalityName();
		String postalCodeWithLocality = null;
		// With both parts, the pattern receives the postal code as {0} and the locality as {1}.
		// With only one part, that part is written alone; with neither, the line is left out.
		if(postalCode != null) {
			if(localityName != null) {
				postalCodeWithLocality = MessageFormat.format(postalCodeWithLocalityRaw, postalCode, localityName);
			}
			else {
				postalCodeWithLocality = postalCode;
			}
		}
		else {
			if(localityName != null)
			{
				postalCodeWithLocality = localityName;
			}
			else
			{
				postalCodeWithLocality = null;
			}
		}
		if(postalCodeWithLocality != null) {
			TextFactory.constructTextNode(parentElement, postalCodeWithLocality, textStyle);
		}
			
		String countryString = country.getDescDe();
		if(countryString != null)
		{
			TextFactory.constructTextNode(parentElement, countryString, textStyle);
		}
	}
}
