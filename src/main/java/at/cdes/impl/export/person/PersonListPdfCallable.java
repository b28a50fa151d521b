/*
 * Builds the person list export when call() runs: it queries persons with the stored search model,
 * then passes the result, the details flag, column widths, sort specs and logo flag to the
 * exporter. The constructor only stores these references.
 */
package at.cdes.impl.export.person;

import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.person.compositeDto.PersonInfo;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PersonListPdfCallable extends HasLoggingCallable<ScratchFile> {

	private PersonListExporter personListExporter;
	private PersonService guiService;
	private PersonSearchModel searchModel;
	private Boolean showDetails;
	private Map<String, Double> columnToWidth;
	private List<ColumnSortSpec> sortSpecs;
	private boolean enableCustomerLogo;

	/**
	 * showDetails is passed through as a Boolean, while enableCustomerLogo is unboxed on
	 * assignment, so a null logo flag fails here with a NullPointerException.
	 */
	public PersonListPdfCallable(PersonListExporter personListExporter, PersonService guiService, PersonSearchModel searchModel, Boolean showDetails, Map<String, Double> columnToWidth, List<ColumnSortSpec> sortSpecs, Boolean enableCustomerLogo) {
		this.personListExporter = personListExporter;		
		this.guiService = guiService;
		this.searchModel = searchModel;
		this.showDetails = showDetails;
		this.columnToWidth = columnToWidth;
		this.sortSpecs = sortSpecs;
		this.enableCustomerLogo = enableCustomerLogo;
	}

	@Override
	public ScratchFile call() throws Exception {
		// getPersonJoins returns a single PersonInfo holding the whole search result, which the
		// exporter receives as one argument.
		PersonInfo personInfo = guiService.getPersonJoins(searchModel);
		ScratchFile scratchFile = personListExporter.export(personInfo, showDetails, columnToWidth, sortSpecs, enableCustomerLogo);
		return scratchFile;
	}
}
