/*
 * Adds to GenPlottPropertiesDAO a lookup of PlottProperties by a template id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlottProperties;

import java.util.List;

public interface PlottPropertiesDAO
        extends GenPlottPropertiesDAO {
    public List<PlottProperties> getByTemplate(Long plotPropertiesTemplateid);
}
