/*
 * Adds to GenLocalisationDAO a list lookup of Localisation rows by a countryCodeTwo string.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Localisation;

import java.util.List;

public interface LocalisationDAO extends GenLocalisationDAO {
    List<Localisation> getByCountryCodeTwo(String countryCodeTwo);
}
