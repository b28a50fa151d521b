/*
 * Wraps one master-data PDF export as a callable whose result is a ScratchFile, so the export can
 * be handed to code that runs callables instead of being run inline. The constructor captures
 * every export argument, and call passes them unchanged to MasterDataPdfExporter.export.
 */
package at.cdes.impl.export.masterData;

import at.cdes.api.masterData.MasterDataItem;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class MasterDataPdfCallable extends HasLoggingCallable<ScratchFile> {
	private MasterDataPdfExporter exporter;
	private Long organisationPersonId;
	private Long networkId;
	private List<MasterDataItem> items;
	private String caption;
	private Long masterDataSetId;
	private boolean withCode;
	private boolean withDescription;

	public MasterDataPdfCallable(MasterDataPdfExporter exporter, Long organisationPersonId, Long networkId,
			List<MasterDataItem> items, String caption, Long masterDataSetId, boolean withCode,
			boolean withDescription) {
		this.exporter = exporter;
		this.organisationPersonId = organisationPersonId;
		this.networkId = networkId;
		this.items = items;
		this.caption = caption;
		this.masterDataSetId = masterDataSetId;
		this.withCode = withCode;
		this.withDescription = withDescription;
	}

	@Override
	public ScratchFile call() throws Exception {
		// The items list is the same reference given to the constructor, not a copy, so changes
		// made to it before call runs show up in the PDF.
		ScratchFile scratchFile = exporter.export(organisationPersonId, networkId, items, caption, masterDataSetId,
				withCode, withDescription);
		return scratchFile;
	}
}
