/*
 * Builds display strings for people from Person, Organisation and related records: plain and
 * inverted names, names with a title, salutations, signatures and postal address blocks. Localized
 * templates come from a ResourceBundle. The composite formatters all get the name part from
 * getCommonName or getInverseCommonName. The class also indexes organisation-person joins by id,
 * picks a bundle from the logged-in person's stored locale, and blanks login and password fields
 * on persons in place.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.i18n.CdesImplMessages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.clazzes.util.aop.ThreadLocalManager;

public class PersonHelper {

	/**
	 * Calling equals on the literal means a null gender gives false rather than throwing. The
	 * person itself must not be null, and the match is case-sensitive.
	 */
	public static boolean isMale(Person person) {
		return "m".equals(person.getGender());
	}

	public static boolean isFemale(Person person) {
		return "f".equals(person.getGender());
	}

	/**
	 * Returns a string representing the concatenated title and commonName,
	 * supporting missing information.
	 */
	public static String getCommonNameWithTitle(ResourceBundle resourceBundle, Person person) {
		if (person == null) {
			return "";
		}

		// The template gets the title as argument 0 and the name as argument 1, and it is applied
		// only when both are present.
		final String titleWithCommonNameRaw = resourceBundle.getString("titleWithPerson");
		final String title = person.getTitle();
		final String commonName = PersonHelper.getCommonName(person);

		String titleWithCommonName = null;

		if (title != null) {
			if (commonName != null) {
				titleWithCommonName = MessageFormat.format(titleWithCommonNameRaw, title, commonName);
			} else {
				titleWithCommonName = title;
			}
		} else {
			if (commonName != null) {
				titleWithCommonName = commonName;
			} else {
				// When both parts are missing the result is null, unlike the empty string returned
				// for a null person.
				titleWithCommonName = null;
			}
		}

		return titleWithCommonName;
	}

	/**
	 * Returns a string representing the concatenated givenName and surname,
	 * supporting missing information.
	 */
	public static String getCommonName(Person person) {
		if (person == null) {
			return "";
		}

		// If one part is missing the other is returned unchanged, so a person with both missing
		// gives null. Example: givenName "Anna" with surName null gives "Anna".
		if (person.getGivenName() == null) {
			return person.getSurName();
		} else if (person.getSurName() == null) {
			return person.getGivenName();
		}

		final String commonName;
		// The space is added only when both parts are non-empty, so no blank leads or trails.
		// "Anna" with "" gives "Anna", and "Anna" with "Berg" gives "Anna Berg".
		if (person.getGivenName().length() > 0 && person.getSurName().length() > 0) {
			commonName = person.getGivenName() + " " + person.getSurName();
		} else {
			commonName = person.getGivenName() + person.getSurName();
		}
		return commonName;
	}

	/**
	 * Returns a string representing the concatenated surName and givenName,
	 * supporting missing information.
	 */
	public static String getInverseCommonName(Person person) {
		if (person == null) {
			return "";
		}

		if (person.getGivenName() == null) {
			return person.getSurName();
		} else if (person.getSurName() == null) {
			return person.getGivenName();
		}

		// The rules match getCommonName with the order reversed: "Anna" and "Berg" give "Berg
		// Anna".
		final String commonName;
		if (person.getGivenName().length() > 0 && person.getSurName().length() > 0) {
			commonName = person.getSurName() + " " + person.getGivenName();
		} else {
			commonName = person.getSurName() + person.getGivenName();
		}
		return commonName;
	}

	public static String getOrganisationAndCommonName(Organisation organisation, Person person) {
		// Without an organisation the result still has the blank and the parentheses: " (Anna
		// Berg)".
		return (organisation != null ? organisation.getName() : "") + " (" + PersonHelper.getCommonName(person) + ")";
	}
	
	public static String getCommonNameAndOrganisation(Organisation organisation, Person person) {
		// Here the parentheses are left out entirely when the organisation is null.
		return PersonHelper.getCommonName(person) + (organisation != null ? " (" + organisation.getName() + ")" : "");
	}	

	public static String getOrganisationAndInverseCommonName(Organisation organisation, Person person) {
		return (organisation != null ? organisation.getName() : "") + " (" + PersonHelper.getInverseCommonName(person)
				+ ")";
	}	

	public static String getSalutation(Person person, ResourceBundle resourceBundle) {

		// A null bundle falls back to the default messages bundle.
		if (resourceBundle == null) {
			resourceBundle = CdesImplMessages.getResourceBundle();
		}

		String salutationStringRaw = null;

		// A gender that is unknown or null takes the genderless template.
		if (PersonHelper.isMale(person)) {
			salutationStringRaw = resourceBundle.getString("salutationMale");
		} else if (PersonHelper.isFemale(person)) {
			salutationStringRaw = resourceBundle.getString("salutationFemale");
		} else {
			salutationStringRaw = resourceBundle.getString("salutationGenderless");
		}

		// The title carries its own trailing space, so the template can put argument 0 straight
		// before the name. A blank title becomes empty.
		final String title = (person.getTitle() != null && !person.getTitle().trim().isEmpty()) ? person.getTitle() + " "
				: "";
		final String formattedSalutationString = MessageFormat.format(salutationStringRaw, title, PersonHelper.getCommonName(person));
		return formattedSalutationString;
	}

	public static String getAddressString(OrganisationPerson organisationPerson, Organisation organisation,
			Person person, Country country) {
		// A present title sits on its own line, followed by its space and then the newline.
		// Person, organisation, organisationPerson and country must all be non-null, and the
		// country line always uses the German description.
		final String title = (person.getTitle() != null && !person.getTitle().trim().isEmpty()) ? person.getTitle() + " " : null;
		return (title != null ? title + "\n" : "") + PersonHelper.getCommonName(person) + "\n" 
				+ organisation.getName() + "\n" + organisationPerson.getPostalAddress() + "\n"
				+ organisationPerson.getPostalCode() + " " + organisationPerson.getLocalityName() + "\n"
				+ country.getDescDe();
	}

	public static String getSignature(Organisation organisation, Person person, ResourceBundle resourceBundle) {

		if (resourceBundle == null) {
			resourceBundle = CdesImplMessages.getResourceBundle();
		}

		// Unlike getSalutation, a blank but non-null title is kept here, followed by a space.
		final String contextPersonTitle = person.getTitle() != null ? person.getTitle() + " " : "";
		final String contextPersonName = PersonHelper.getCommonName(person);
		final String contextOrganisationName = organisation.getName();

		// The template arguments are 0 for the title, 1 for the name and 2 for the organisation
		// name.
		final String signature = MessageFormat.format(resourceBundle.getString("signature"),
				contextPersonTitle, contextPersonName, contextOrganisationName);
		return signature;
	}

	public static Map<Long, OrganisationPersonJoin> groupById(List<OrganisationPersonJoin> organisationPersonJoins) {
		// When two entries share an organisation-person id, the later one replaces the earlier.
		final Map<Long, OrganisationPersonJoin> idToOrganisationPersonJoin = new HashMap<Long, OrganisationPersonJoin>();
		for (final OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			idToOrganisationPersonJoin.put(organisationPersonJoin.getOrganisationPersonId(), organisationPersonJoin);
		}
		return idToOrganisationPersonJoin;
	}

	public static ResourceBundle getResourceBundleByPrincipal(PersonVariablesDAO personVariablesDAO) {
		// A logged-in principal must be bound to the current thread, and that person needs at
		// least one stored variables record. Only the first record's locale is used.
		final CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		final Long personId = loginPrincipal.getPersonId();
		final List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);

		final PersonVariables personVariables = personVariablesList.get(0);
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());
		return resourceBundle;
	}
	
    /**
     * The fields are cleared in place and the same instance is returned, so every holder of the
     * object sees the change.
     */
    public static Person removeSecurityPersonData(Person person) {

        person.setAnswerPassword(null);
        person.setLastPasswordChangeTs(null);
        person.setLogin(null);
        person.setPassword(null);
        person.setQuestion(null);

        return person;
    }

    public static OrganisationPersonJoin removeSecurityPersonData(OrganisationPersonJoin organisationPersonJoin) {

        Person person = organisationPersonJoin.getPerson();
        // The join's person is changed in place, and setting it back keeps the join pointing at
        // the returned instance.
        person = removeSecurityPersonData(person);
        organisationPersonJoin.setPerson(person);

        return organisationPersonJoin;
    }
}
