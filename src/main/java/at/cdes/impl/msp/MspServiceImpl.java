/*
 * Implements MspService as a client of a document server. It reaches that server through SOAP web
 * services under /_vti_bin and an OData-style REST API under /_api, and it also offers a
 * credential probe. Most operations are anonymous MspQueryProcessor instances: writeQueryXml fills
 * the request, buildURI picks the endpoint and process reads the reply. The emit methods drive
 * that sequence over Apache HttpClient, using NTLM credentials from the MspPrincipal bound to the
 * calling thread. Replies are read with StAX: openXmlResponse descends a fixed path of wrapper
 * elements and hands the processor a reader positioned inside it. Helpers also build taxonomy
 * label maps, convert absolute and relative URLs, and schedule export jobs.
 */
package at.cdes.impl.msp;

import at.cdes.api.dto.msp.MspFieldValue;
import at.cdes.api.dto.msp.MspItem;
import at.cdes.api.dto.msp.MspItemType;
import at.cdes.api.dto.msp.MspList;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspResult;
import at.cdes.api.dto.msp.MspTerm;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.msp.MspCheckInType;
import at.cdes.impl.export.document.NightlyDocumentCallable;
import at.cdes.impl.export.planning.PlanningNotificationOrderMspExportCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.planning.PlanningReportMspExportCallable;
import at.cdes.impl.util.DateHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.Collator;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.osgi.services.HttpClientBuilderFactory;
import org.apache.http.protocol.HttpContext;
import org.apache.pdfbox.io.IOUtils;
import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.IFileDeleter;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MspServiceImpl implements MspService, MspProbe {

	/**
	 * Server root. SOAP and REST URIs take only its scheme, user info, host and port. Its full
	 * string is the prefix checked by readDocumentContent, getProjectPathForListUrl,
	 * getRelativeMspUrl and getAbsoluteMspUrl.
	 */
	private URI baseUrl;

	public void setBaseUrl(URI baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Milliseconds. Read only when setHttpClientBuilder builds the clients, so it must be set
	 * before the factory is bound. A value of zero or below leaves the library default in place.
	 */
	private int connectTimeout = 60000;
	
	private DocumentService documentService;
	
	private IOneTimeScheduler oneTimeScheduler;
	private IFileDeleter fileDeleter;
	
	
	/**
	 * Key under which ThreadLocalManager holds the MspPrincipal of the calling user. Every request
	 * method except checkCredentials fails with SecurityException when nothing is bound under it.
	 */
	private String loginThreadLocalKey;
	private PlanningNotificationService planningNotificationService;
	/**
	 * Name of the list that getProjectsSoap reads projects from. It is only used when rootQuery is
	 * null or empty.
	 */
	private String rootFolder;
	/**
	 * Search request, resolved against baseUrl. When non-empty, getProjects runs it instead of the
	 * SOAP list query.
	 */
	private String rootQuery;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setDocumentService(DocumentService documentService) {
		this.documentService = documentService;
	} 
	
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setFileDeleter(IFileDeleter fileDeleter) {
		this.fileDeleter = fileDeleter;
	}


	public void setLoginThreadLocalKey(String loginThreadLocalKey) {
		this.loginThreadLocalKey = loginThreadLocalKey;
	}

	
	public void setPlanningNotificationService(
			PlanningNotificationService planningNotificationService) {
		this.planningNotificationService = planningNotificationService;
	}

	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	public void setRootQuery(String rootQuery) {
		this.rootQuery = rootQuery;
	}
	
	/**
	 * Socket timeout in milliseconds, with the same timing rule as connectTimeout: it only takes
	 * effect for clients built after it is set.
	 */
	private int socketTimeout = 30000;
	/**
	 * Directory in which emitTmpFileSharepointQuery creates its request files. It must exist and
	 * be writable, or File.createTempFile fails before any request is sent.
	 */
	private String tempRepository;
	
	
	
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setTempRepository(String tempRepository) {
		this.tempRepository = tempRepository;
	}
	
	/**
	 * Writes an optional fragment into a request body that is already open. getListData uses it to
	 * insert a where clause between rowLimit and queryOptions.
	 */
	private interface MspQueryWriter {
		public void writeQueryXml(XMLStreamWriter xsw) throws Exception;
	}

	/**
	 * Contract of one remote operation: writeQueryXml writes the children of the SOAP method
	 * element (or of the REST entry element), buildURI names the endpoint, and process reads the
	 * reply from a reader already placed past the expected wrappers. The emit methods call them in
	 * that order, so buildURI may rely on nothing written earlier.
	 */
	private interface MspQueryProcessor<T> {
		public void writeQueryXml(XMLStreamWriter xsw) throws Exception;
		public URI buildURI();
		public T process(XMLStreamReader xis) throws Exception;
	}

	private static final Logger log = LoggerFactory.getLogger(MspServiceImpl.class);

	private static final String MSP_SOAP_NS_URI = "http://schemas.microsoft.com/sharepoint/soap/";
	private static final String MSP_TAXONOMY_SOAP_NS_URI = "http://schemas.microsoft.com/sharepoint/taxonomy/soap/";
	private static final String SOAP_ENVELOPE_NS_URI = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final String W3C_ATOM_NS_URI = "http://www.w3.org/2005/Atom";
	private static final String MS_DATASERVICES_NS_URI = "http://schemas.microsoft.com/ado/2007/08/dataservices";
	private static final String MS_METADATA_NS_URI = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";
	private static final String MS_DATASERVICES_SCHEME_URL = "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme";

	/**
	 * Created once and shared by all threads. The static block turns on namespace repairing for
	 * the writer factory, so an element written with only a namespace URI gets its prefix
	 * declaration added automatically.
	 */
	private static final XMLOutputFactory XOF = XMLOutputFactory.newFactory();
	private static final XMLInputFactory XIF = XMLInputFactory.newFactory();

	/**
	 * Prefix maps handed to each new writer. The SOAP map knows s, soap and msp; the REST map
	 * knows d and m. Any other URI or prefix yields null, so repairing invents a prefix for it, as
	 * happens for the taxonomy namespace.
	 */
	private static final NamespaceContext MSP_SOAP_NAMESPACE_CONTEXT;
	private static final NamespaceContext W3C_ATOM_NAMESPACE_CONTEXT;

	/**
	 * Element path from the document root to the result rows of a search reply. Every array in
	 * this group lists local names level by level, with namespaces ignored, for openXmlResponse to
	 * descend through.
	 */
	private static final String[] QUERY_ITEM_WRAPS = new String[]{ "query", "PrimaryQueryResult", "RelevantResults",
			"Table", "Rows" };
	
	/**
	 * The REST readers pass these arrays, but processXmlResponse only tests them for null and then
	 * starts the reader on the root element. The REST processors therefore track the feed or entry
	 * levels themselves.
	 */
	private static final String[] GET_LIST_REST_WRAPS = new String[] { "entry", 
		"content", "properties" };

	private static final String[] GET_LIST_ITEMS_REST_WRAPS = new String[] { "feed" };

	/**
	 * Every SOAP reply starts with Envelope and Body. The remaining names lead to the element
	 * whose children the processor loops over, for example the Field elements of GetList or the
	 * row elements of listitems/data.
	 */
	private static final String[] GET_LIST_WRAPS = new String[] { "Envelope", "Body", "GetListResponse", "GetListResult", "List", "Fields" };
	private static final String[] LIST_ITEM_WRAPS = new String[] { "Envelope", "Body", "GetListItemsResponse", "GetListItemsResult", "listitems", "data" };
	private static final String[] LIST_COLLECTION_WRAPS = new String[] { "Envelope", "Body", "GetListCollectionResponse", "GetListCollectionResult", "Lists" };
	private static final String[] UPDATE_LIST_ITEMS_WRAPS = new String[] { "Envelope", "Body", "UpdateListItemsResponse", "UpdateListItemsResult", "Results" };
	private static final String[] COPY_INTO_ITEMS_WRAPS = new String[] { "Envelope", "Body", "CopyIntoItemsResponse" };
	private static final String[] GET_URL_SEGMENTS_WRAPS = new String[] { "Envelope", "Body", "GetURLSegmentsResponse" };

	/**
	 * An empty array makes openXmlResponse stop on the root element instead of descending;
	 * EMPTY_WRAPS below has the same effect.
	 */
	private static final String[] GET_LIST_COLLECTION_WRAPS = new String[]{
	};
	
	private static final String[] GET_CHILD_TERMS_IN_TERM_SET_WRAPS = new String[]{ "Envelope", "Body", "GetChildTermsInTermSetResponse" };
	private static final String[] GET_CHILD_TERMS_IN_TERM_WRAPS = new String[]{ "Envelope", "Body", "GetChildTermsInTermResponse" };
	private static final String[] GET_TERMS_BY_LABEL_WRAPS = new String[]{ "Envelope", "Body", "GetTermsByLabelResponse" };
	/**
	 * Root of the term store document that taxonomy replies carry as text; parseTerms descends
	 * into it to reach the T elements.
	 */
	private static final String[] TERM_STORE_WRAPS = new String[]{ "TermStore" };
	
	private static final String[] CHECK_IN_WRAPS = new String[]{ "Envelope", "Body", "CheckInFileResponse" };
	
	private static final String[] EMPTY_WRAPS = new String[]{};

	/**
	 * Both clients come from one builder. httpClient follows redirects, while probeHttpClient does
	 * not. setHttpClient replaces both under the instance lock.
	 */
	private CloseableHttpClient httpClient;
	private CloseableHttpClient probeHttpClient;
	

	static {
		// Repairing must be on before any writer is created, because the envelope and payload code
		// writes namespaced elements without declaring every prefix itself.
		XOF.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
		MSP_SOAP_NAMESPACE_CONTEXT = new NamespaceContext() {
			@Override
			public Iterator getPrefixes(String namespaceURI) {
				// One-element iterator built from getPrefix, so it holds null for a URI this
				// context does not know.
				return Collections.singleton(getPrefix(namespaceURI))
						.iterator();
			}
			@Override
			public String getPrefix(String namespaceURI) {
				if (XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(namespaceURI))
					return "s";
				if (SOAP_ENVELOPE_NS_URI.equals(namespaceURI))
					return "soap";
				if (MSP_SOAP_NS_URI.equals(namespaceURI))
					return "msp";
				return null;
			}
			@Override
			public String getNamespaceURI(String prefix) {
				if ("s".equals(prefix))
					return XMLConstants.W3C_XML_SCHEMA_NS_URI;
				if ("soap".equals(prefix))
					return SOAP_ENVELOPE_NS_URI;
				if ("msp".equals(prefix))
					return MSP_SOAP_NS_URI;
				return null;
			}
		};
		W3C_ATOM_NAMESPACE_CONTEXT = new NamespaceContext() {
			@Override
			public Iterator getPrefixes(String namespaceURI) {
				return Collections.singleton(getPrefix(namespaceURI))
						.iterator();
			}
			@Override
			public String getPrefix(String namespaceURI) {
				if (MS_DATASERVICES_NS_URI.equals(namespaceURI))
					return "d";
				if (MS_METADATA_NS_URI.equals(namespaceURI))
					return "m";
				return null;
			}
			@Override
			public String getNamespaceURI(String prefix) {
				if ("d".equals(prefix))
					return MS_DATASERVICES_NS_URI;
				if ("m".equals(prefix))
					return MS_METADATA_NS_URI;
				return null;
			}
		};
	}

	/**
	 * Synchronized together with the two getters, so a reader never pairs a client from one
	 * builder with a client from another.
	 */
	private synchronized void setHttpClient(CloseableHttpClient closeableHttpClient, CloseableHttpClient probeHttpClient) {
		closeHttpClient(this.httpClient);
		closeHttpClient(this.probeHttpClient);
		this.httpClient = closeableHttpClient;
		this.probeHttpClient = probeHttpClient;
	}

	private static void closeHttpClient(CloseableHttpClient client) {
		if (client == null)
			return;
		try {
			client.close();
		} catch (IOException e) {
			log.warn("Error closing HTTPClient", e);
		}
	}
	
	/**
	 * Configures the shared builder. Connections live at most 30 seconds, at most 8 are open in
	 * total, and NTLM is the preferred target scheme. CookieReuseStrategy decides connection
	 * reuse, and the only registered auth provider returns a new CookieNTLMSchema for each
	 * authentication.
	 */
	protected void setHttpClientBuilder(HttpClientBuilder httpClientBuilder) {
		httpClientBuilder.setConnectionTimeToLive(30000, TimeUnit.MILLISECONDS);
		httpClientBuilder.setMaxConnTotal(8);
		RequestConfig.Builder rqcb = RequestConfig.custom();
		if (socketTimeout > 0)
			rqcb.setSocketTimeout(socketTimeout);
		if (connectTimeout > 0)
			rqcb.setConnectTimeout(connectTimeout);
		rqcb.setAuthenticationEnabled(true);
		rqcb.setTargetPreferredAuthSchemes(Collections.singleton(AuthSchemes.NTLM));
		rqcb.setCookieSpec(CookieSpecs.DEFAULT);
		httpClientBuilder.setDefaultRequestConfig(rqcb.build());
		httpClientBuilder.setConnectionReuseStrategy(new CookieReuseStrategy());
		RegistryBuilder<AuthSchemeProvider> rb = RegistryBuilder.create();
		rb.register(AuthSchemes.NTLM, new AuthSchemeProvider() {
			public AuthScheme create(HttpContext context) {
				return new CookieNTLMSchema();
			}
		});
		Registry<AuthSchemeProvider> registry = rb.build();
		httpClientBuilder.setDefaultAuthSchemeRegistry(registry);
		CloseableHttpClient closeableHttpClient = httpClientBuilder.build();
		// The first client is built before redirect handling is switched off, so only the probe
		// client sees redirects as plain responses. Swapping these two lines would make both
		// clients stop following redirects.
		httpClientBuilder.disableRedirectHandling();
		CloseableHttpClient probeHttpClient = httpClientBuilder.build();
		setHttpClient(closeableHttpClient, probeHttpClient);
	}

	/**
	 * Called when the OSGi HttpClientBuilderFactory appears. It rebuilds both clients with the
	 * timeout values set at that moment.
	 */
	public void httpClientBuilderFactoryBound(
			HttpClientBuilderFactory httpClientBuilderFactory) {
		HttpClientBuilder httpClientBuilder = httpClientBuilderFactory
				.newBuilder();
		setHttpClientBuilder(httpClientBuilder);
		log.info("Service [org.apache.http.osgi.services.HttpClientBuilderFactory] became available, MspServiceImpl is now fully operational.");
	}

	/**
	 * Closes and drops both clients. From then on getHttpClient and getProbeHttpClient throw
	 * IllegalStateException until a factory is bound again.
	 */
	public synchronized void httpClientBuilderFactoryUnbound(
			HttpClientBuilderFactory httpClientBuilderFactory) {
		if (httpClient != null) {
			log.info("Service [org.apache.http.osgi.services.HttpClientBuilderFactory] disappeared, MspServiceImpl will now be shut down.");
			closeHttpClient(httpClient);
			httpClient = null;
		}
		closeHttpClient(probeHttpClient);
		probeHttpClient = null;
	}

	/**
	 * A null client means the factory is not bound yet or was unbound. Callers fetch the client
	 * once per request and keep that reference for the whole exchange.
	 */
	protected synchronized CloseableHttpClient getHttpClient() {
		if (httpClient == null)
			throw new IllegalStateException("MspServiceImpl is not initialized, still waiting for OSGi Service [org.apache.http.osgi.services.HttpClientBuilderFactory].");
		return httpClient;
	}

	protected synchronized CloseableHttpClient getProbeHttpClient() {
		if (probeHttpClient== null)
			throw new IllegalStateException("MspServiceImpl is not initialized, still waiting for OSGi Service [org.apache.http.osgi.services.HttpClientBuilderFactory].");
		return probeHttpClient;
	}
	
	/**
	 * Builds a new context on every call. It offers the principal's credentials for any host and
	 * realm and uses an empty cookie store, so no cookies or authentication state carry over
	 * between two service calls.
	 */
	private HttpClientContext buildClientContext(MspPrincipal mspPrincipal) {
		CredentialsProvider credsProvider = new BasicCredentialsProvider();
		credsProvider.setCredentials(AuthScope.ANY,
				mspPrincipal.getCredentials());
		HttpClientContext clientContext = HttpClientContext.create();
		clientContext.setCredentialsProvider(credsProvider);

		clientContext.setCookieStore(new BasicCookieStore());
		return clientContext;
	}
	
	/**
	 * Each request method calls this first, so a missing login fails with SecurityException before
	 * any request body is built or sent.
	 */
	protected HttpClientContext getClientContext() {
		MspPrincipal mspPrincipal = (MspPrincipal) ThreadLocalManager.getBoundResource(loginThreadLocalKey);
		if (mspPrincipal == null)
			throw new SecurityException("No logged on MSP user in thread local context.");
		return buildClientContext(mspPrincipal);
	}
	
	/**
	 * This helper and the three below each build the .asmx endpoint of one SOAP service below a
	 * site path. All of them delegate to buildPathURI.
	 */
	private URI buildCopyPathURI(String path) {
		return buildPathURI("Copy", path);
	}

	private URI buildListsPathURI(String path) {
		return buildPathURI("Lists", path);
	}
	
	private URI buildSiteDataURI(String path) {
		return buildPathURI("SiteData", path);
	}

	private URI buildTaxonomyClientServiceURI(String path) {
		return buildPathURI("TaxonomyClientService", path);
	}
	
	
	private String getRawPath(String path) {
		try {
			// We use scheme, host, port and userInfo of base URI
			return new URI(baseUrl.getScheme(), baseUrl.getUserInfo(),
					baseUrl.getHost(), baseUrl.getPort(), path, null, null)
					.toString();
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	private URI buildPathURI(String module, String path) {
		try {
			return new URI(baseUrl.getScheme(), baseUrl.getUserInfo(),
					baseUrl.getHost(), baseUrl.getPort(), path
							+ "/_vti_bin/" + module + ".asmx", null, null);
		} catch (URISyntaxException e) {
			throw new DAOException("Error encoding URI for path [" + path + "]", e);
		}
	}
	
	private URI buildRestURI(String projectPath, String fctPath, String query) {
		try {
			return new URI(baseUrl.getScheme(), baseUrl.getUserInfo(),
					baseUrl.getHost(), baseUrl.getPort(), projectPath
							+ "/_api/" + fctPath, query, null);
		} catch (URISyntaxException e) {
			throw new DAOException("Error encoding URI for projectPath [" + projectPath
					+ "] and fctPath [" + fctPath + "]", e);
		}
	}


	/**
	 * Statuses 200, 204 and 302 pass. Accepting 302 matters for the probe client, which hands
	 * redirects back instead of following them.
	 */
	private static void checkHttpError(final URI uri, CloseableHttpResponse resp) {
		int statusCode = resp.getStatusLine().getStatusCode();
		if (log.isDebugEnabled()) log.debug("Request to [{}] returned HTTP Status [{}].", uri, statusCode);
		if (statusCode != HttpStatus.SC_OK
				&& statusCode != HttpStatus.SC_NO_CONTENT
				&& statusCode != HttpStatus.SC_MOVED_TEMPORARILY) {
			if (log.isDebugEnabled()) log.debug("resp.headers=[{}]", Arrays.toString(resp.getAllHeaders()));
			// For any other status, up to 2048 characters of the body are logged. A failure while
			// reading them is only logged, and a DAOException carrying the status is thrown
			// afterwards in every case.
			try (InputStreamReader isr = new InputStreamReader(resp.getEntity().getContent(), "UTF-8")) {
				char[] buf = new char[2048];
				int n = isr.read(buf);
				if (n >= 0) {
					String msg = new String(buf, 0, n);
					log.error("Request to [" + uri + "] returned message ["
							+ msg + "].");
				}
			} catch (Throwable e) {
				log.warn("Error parsing error message from [" + uri + "]", e);
			}
			throw new DAOException("Request to [" + uri
					+ "] returned HTTP Status [" + statusCode + "].");
		}
	}

	private static XMLStreamReader openXmlResponse(URI uri,
			CloseableHttpResponse resp, String[] wraps)
			throws UnsupportedOperationException, XMLStreamException, IOException {
		InputStream contentStream = resp.getEntity().getContent();
		// With debug logging on, the whole body is read into memory to be logged and then re-read
		// from that copy, because the entity stream can be consumed only once.
		if (log.isDebugEnabled()) {
			byte[] data = IOUtils.toByteArray(contentStream);
			String dataString = new String(data, "UTF-8");
			log.debug("XML response is: [" + dataString + "]");
			contentStream = new ByteArrayInputStream(data);
		}
		XMLStreamReader xis = XIF.createXMLStreamReader(contentStream);

		return openXmlResponse(uri, xis, wraps);
	}


	/**
	 * Variant for XML that arrives as text inside another reply. With no URI, error messages show
	 * "null" in its place.
	 */
	private static XMLStreamReader openXmlResponse(
			String xml, String[] wraps)
			throws UnsupportedOperationException, XMLStreamException, IOException {
		StringReader stringReader = new StringReader(xml);
		XMLStreamReader xis = XIF.createXMLStreamReader(stringReader);

		return openXmlResponse(null, xis, wraps);
	}

	
	/**
	 * Descends through wraps without recursion. Level i matches only a start element at depth i+1
	 * with local name wraps[i]; other elements on the way are stepped over. Example for
	 * {"Envelope","Body"}: a Header at depth 2 does not match, its end tag drops depth back to 1,
	 * and the following Body at depth 2 matches.
	 */
	private static XMLStreamReader openXmlResponse(URI uri, XMLStreamReader xis, String[] wraps)
			throws UnsupportedOperationException, XMLStreamException, IOException {
		// Non recursive look-ahead for our expected tag structure...
		int depth = 0;
		for (int i = 0; i < wraps.length; ++i) {
			boolean hit = false;
			// The search for wraps[i] continues while the reader is still inside the element
			// matched at level i-1. Once that element's end tag drops depth below i, the name was
			// not among its children, and the DAOException below reports the tag where the search
			// stopped.
			while (!hit && depth >= i) {
				do {
					xis.next();
				} while (xis.getEventType() != XMLStreamConstants.START_ELEMENT && xis
						.getEventType() != XMLStreamConstants.END_ELEMENT);
				if (xis.getEventType() == XMLStreamConstants.START_ELEMENT) {
					++depth;
					hit = depth == i + 1 && wraps[i].equals(xis.getLocalName());
				} else if (xis.getEventType() == XMLStreamConstants.END_ELEMENT){
					--depth;
				}
			}
			if (!hit)
				throw new DAOException("Post to [" + uri + "] returned tag ["
						+ xis.getLocalName() + "] instead of [" + wraps[i]
						+ "] at level [" + i + "].");
		}

		// Move on to the first element inside the innermost wrapping element.
		xis.nextTag();
		return xis;
	}

	/**
	 * Reads the rest of the document before closing, so the response content is consumed to its
	 * end even when a processor stopped early. Errors are only logged, because this runs in
	 * finally blocks that must not hide the original failure.
	 */
	private static void closeXmlResponse(XMLStreamReader xis) {
		try {
			// Drain the stream before closing it.
			while (xis.hasNext()) {
				xis.next();
			}
			xis.close();
		} catch (XMLStreamException e) {
			log.warn("Error closing Xml response", e);
		}
	}

	/**
	 * Chooses the search query when rootQuery is set and the SOAP list otherwise, then sorts the
	 * combined result in place before returning it.
	 */
	public List<MspItem> getProjects() {
		List<MspItem> projects;
		// If there is a query defined, use it instead of the SOAP API
		if (rootQuery != null && !rootQuery.isEmpty()) {
			projects = getProjectsByQuery();
		} else {
			projects = getProjectsSoap();
		}
		
		// Sorts with the collation rules of the logged-in user's locale. Null titles compare as
		// empty strings, so they sort first.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		Collections.sort(projects, new Comparator<MspItem>() {
			@Override
			public int compare(MspItem itemOne, MspItem itemTwo) {
				String titleOne = itemOne.getTitle();
				String titleTwo = itemTwo.getTitle();
				if (titleOne == null)
					titleOne = "";
				if (titleTwo == null)
					titleTwo = "";
				return collator.compare(titleOne, titleTwo);
			}
		});
		return projects;
	}
	
	/**
	 * Expects to start on a Cells element. Each Cells/element child holds Key, Value and
	 * ValueType, read with getElementText, which leaves the reader on that child's end tag for the
	 * following nextTag.
	 */
	private MspItem parseRowElement(XMLStreamReader xis) throws XMLStreamException, URISyntaxException {
		MspItem ret = new MspItem();
		while (xis.isStartElement() && "Cells".equals(xis.getLocalName())) {
			xis.nextTag();
			while (xis.isStartElement() && "element".equals(xis.getLocalName())) {
				xis.nextTag();
				
				String key = null;
				String value = null;
				String valueType = null;
				while (xis.isStartElement()) {
					if ("Key".equals(xis.getLocalName())) {
						key = xis.getElementText();
					} else if ("Value".equals(xis.getLocalName())) {
						value = xis.getElementText();
					} else if ("ValueType".equals(xis.getLocalName())) {
						valueType = xis.getElementText();
					} else {
						// Any other child of a cell aborts the whole project query with
						// DAOException.
						throw new DAOException("Unexpected tag [" + xis.getLocalName() + "] inside query data cell.");
					}
					if (xis.isEndElement())
						xis.nextTag();
				}
				if (log.isDebugEnabled()) log.debug("Parsed property [{}] with value [{}] and type [{}].", key, value, valueType);
				// Only four keys are kept: Path (reduced to its path), Title, PartitionId (wrapped
				// in braces as guid) and DocId (as id). Every other key is logged and dropped.
				if ("Path".equals(key)) {
					if (value != null) {
						// The path comes unencoded, so escape space characters.
						value = value.replace(" ", "%20");
						URI keyUrl = new URI(value);
						ret.setPath(keyUrl.getPath());
					}
				} else if ("Title".equals(key)) {
					ret.setTitle(value);
				} else if ("PartitionId".equals(key)) {
					ret.setGuid("{" + value + "}");
				} else if ("DocId".equals(key)) {
					ret.setId(value);
				}
				if (xis.isEndElement())
					xis.nextTag();
			}
			if (xis.isEndElement())
				xis.nextTag();
		}
		return ret;
	}
	
	
	/**
	 * GETs rootQuery resolved against baseUrl. Rows whose path is missing, empty or ends with
	 * "/msptemplate" are skipped, so "/sites/a/msptemplate" never appears as a project. The
	 * RuntimeException branch keeps DAOExceptions unwrapped, and checked exceptions become
	 * DAOException.
	 */
	private List<MspItem> getProjectsByQuery() {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();
		
		URI uri = baseUrl.resolve(rootQuery);
		HttpGet req = new HttpGet(uri);
		synchronized (context) {
			try (CloseableHttpResponse resp = client.execute(req, context)) {
				checkHttpError(uri, resp);
				List<MspItem> ret = new ArrayList<>();
				XMLStreamReader xis = null;
				try {
					xis = openXmlResponse(uri, resp, QUERY_ITEM_WRAPS);
					while (xis.isStartElement() && "element".equals(xis.getLocalName())) {
						xis.nextTag();
						
						MspItem item = parseRowElement(xis);
						if (item.getPath() != null && !item.getPath().isEmpty() && !item.getPath().endsWith("/msptemplate")) {
							item.setType(MspItemType.PROJECT);
							ret.add(item);
						}

						if (xis.isEndElement())
							xis.nextTag();
					}
				} finally {
					if (xis != null)
						closeXmlResponse(xis);
				}
				return ret;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new DAOException(e);
			}
		}
	}
	

	private List<MspItem> getProjectsSoap() {
		// Reads the rootFolder list through GetListItems, asking only for the six fields that
		// process reads back as ows_ attributes.
		return emitSharepointQuery(MSP_SOAP_NS_URI, "GetListItems", LIST_ITEM_WRAPS, new MspQueryProcessor<List<MspItem>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws XMLStreamException {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "listName");
				xsw.writeCharacters(rootFolder);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "viewFields");
				xsw.writeStartElement("ViewFields");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "ID");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "GUID");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "Title");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "keyURL");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "Modified");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "Created");

				xsw.writeEndElement();
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "rowLimit");
				xsw.writeCharacters("0");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "queryOptions");
				xsw.writeStartElement("QueryOptions");
				xsw.writeStartElement("IncludeMandatoryColumns");
				xsw.writeCharacters("FALSE");
				xsw.writeEndElement();
				xsw.writeEndElement();
				xsw.writeEndElement();

			}

			@Override
			public URI buildURI() {
				// The leading slash makes resolve replace any path in baseUrl, so the request
				// always goes to Lists.asmx at the host root.
				return baseUrl.resolve("/_vti_bin/Lists.asmx");
			}

			@Override
			public List<MspItem> process(XMLStreamReader xis) throws Exception {
				List<MspItem> ret = new ArrayList<>();
				while (xis.isStartElement() && "row".equals(xis.getLocalName())) {
					MspItem item = new MspItem();
					item.setType(MspItemType.PROJECT);
					item.setId(xis.getAttributeValue(null, "ows_ID"));
					item.setGuid(xis.getAttributeValue(null, "ows_GUID"));
					item.setTitle(xis.getAttributeValue(null, "ows_Title"));
					item.setCreated(xis.getAttributeValue(null, "ows_Created"));
					item.setModified(xis.getAttributeValue(null, "ows_Modified"));
					String keyUrl_s = xis.getAttributeValue(null, "ows_keyURL");
					// Same space escaping as parseRowElement. Without ows_keyURL the project keeps
					// a null path.
					if (keyUrl_s != null) {
						// The URL comes unencoded, so escape space characters.
						keyUrl_s = keyUrl_s.replace(" ", "%20");
						URI keyUrl = new URI(keyUrl_s);
						item.setPath(keyUrl.getPath());
					}
					ret.add(item);
					// This two-step advance assumes rows carry only attributes. The first nextTag
					// reaches the row's end tag, and the second moves to the next row or to the
					// end of data, which ends the loop.
					xis.nextTag();
					if (xis.isEndElement())
						xis.nextTag();
				}
				return ret;
			}
		});
	}	

	/**
	 * Lists every list of the site at path as a FOLDER item. Each item's guid is the list's Name
	 * attribute, and its url is the list's absolute folder URL derived from DefaultViewUrl.
	 */
	@Override
	public List<MspItem> getProjectFolders(final String path) {
		return emitSharepointQuery(MSP_SOAP_NS_URI, "GetListCollection", LIST_COLLECTION_WRAPS, new MspQueryProcessor<List<MspItem>>() {
			public void writeQueryXml(XMLStreamWriter xsw) throws XMLStreamException {
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(path);
			}

			@Override
			public List<MspItem> process(XMLStreamReader xis) throws XMLStreamException {
				List<MspItem> ret = new ArrayList<>();
				while (xis.isStartElement() && "List".equals(xis.getLocalName())) {
					MspItem item = new MspItem();
					item.setType(MspItemType.FOLDER);
					item.setId(xis.getAttributeValue(null, "ID"));
					item.setGuid(xis.getAttributeValue(null, "Name"));
					item.setTitle(xis.getAttributeValue(null, "Title"));
					item.setCreated(xis.getAttributeValue(null, "Created"));
					item.setModified(xis.getAttributeValue(null, "Modified"));
					item.setPath(path);

					if(log.isTraceEnabled()) log.trace("ListItemEntityTypeFullName = [" + xis.getAttributeValue(null, "ListItemEntityTypeFullName"));

					// Strip the view page from the default view URL to get the folder URL.
					String  defaultViewUrl = xis.getAttributeValue(null, "DefaultViewUrl");
					
					// Example: "/sites/p1/Docs/Forms/AllItems.aspx" is cut at
					// "/Forms/AllItems.aspx" to "/sites/p1/Docs". A view URL ending only in
					// "/AllItems.aspx" is cut at that marker instead.
					int postfixIndex = defaultViewUrl.lastIndexOf("/Forms/AllItems.aspx");
					if(postfixIndex < 0) {
						postfixIndex = defaultViewUrl.lastIndexOf("/AllItems.aspx");
					}
					
					// When neither marker is found, the whole DefaultViewUrl is used as the folder
					// path.
					if(postfixIndex < 0) {
						log.warn("Couldn't find any marker string for shortening path, copyUrl might be wrong.");
						postfixIndex = defaultViewUrl.length();
					}
					String childPath = defaultViewUrl.substring(0, postfixIndex);

					String rawChildPath = getRawPath(childPath);

					item.setUrl(rawChildPath);
					
					ret.add(item);
					xis.nextTag();
					if (xis.isEndElement())
						xis.nextTag();
				}
				return ret;
			}
		});
	}

	/**
	 * Returns the attribute with pfx removed when it starts with it, otherwise unchanged or null.
	 * Example: "7;#abc" with pfx "7;#" becomes "abc".
	 */
	private static String stripPfx(XMLStreamReader xis, String localName, String pfx) {
		final String v = xis.getAttributeValue(null, localName);
		if (v != null && v.startsWith(pfx))
			return v.substring(pfx.length());
		return v;
	}

	/**
	 * Reads the documents of the list named by guid. metaTagKeys name extra fields to fetch; a
	 * leading "-" marks a multi-term field whose value is cleaned below, and the dash is dropped
	 * from the FieldRef name sent to the server.
	 */
	public List<MspItem> getFolderDocuments(final String path, final String guid, final List<String> metaTagKeys) {
		return emitSharepointQuery(MSP_SOAP_NS_URI, "GetListItems", LIST_ITEM_WRAPS, new MspQueryProcessor<List<MspItem>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws XMLStreamException {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "listName");
				xsw.writeCharacters(guid);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "viewFields");
				xsw.writeStartElement("ViewFields");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "ID");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "GUID");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "DocIcon");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "Last_x0020_Modified");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "Created_x0020_Date");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "EncodedAbsUrl");
				xsw.writeEmptyElement("FieldRef");
				xsw.writeAttribute("Name", "LinkFilename");
				if (metaTagKeys != null) {
					for (String metaTagKey : metaTagKeys) {
						xsw.writeEmptyElement("FieldRef");
						if (metaTagKey.startsWith("-")) {
							xsw.writeAttribute("Name", metaTagKey.substring(1));
						}
						else  {
							xsw.writeAttribute("Name", metaTagKey);
						}
					}
				}
				xsw.writeEndElement();
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "rowLimit");
				xsw.writeCharacters("0");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "queryOptions");
				xsw.writeStartElement("QueryOptions");
				xsw.writeStartElement("IncludeMandatoryColumns");
				xsw.writeCharacters("FALSE");
				xsw.writeEndElement();
				xsw.writeEndElement();
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(path);
			}

			@Override
			public List<MspItem> process(XMLStreamReader xis) throws XMLStreamException {
				// German format uses a decimal comma, no grouping and at most three fraction
				// digits. It is created per call because a NumberFormat instance must not be
				// shared between threads.
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.GERMAN);
				numberFormat.setGroupingUsed(false);
				numberFormat.setMaximumFractionDigits(3);
				
				List<MspItem> ret = new ArrayList<>();
				while (xis.isStartElement() && "row".equals(xis.getLocalName())) {
					String icon = xis.getAttributeValue(null, "ows_DocIcon");
					// Rows without an ows_DocIcon attribute are skipped entirely, but the reader
					// still advances past them below.
					if(icon != null) {
						MspItem item = new MspItem();
						item.setType(MspItemType.DOCUMENT);
						String id = xis.getAttributeValue(null, "ows_ID");
						// Date values are prefixed with the item id, which has to be stripped.
						final String pfx = id + ";#";
						item.setId(id);
						item.setGuid(xis.getAttributeValue(null, "ows_GUID"));
						item.setTitle(xis.getAttributeValue(null, "ows_LinkFilename"));
						item.setIcon(icon);
						item.setCreated(stripPfx(xis, "ows_Created_x0020_Date", pfx));
						item.setModified(stripPfx(xis, "ows_Last_x0020_Modified", pfx));
						item.setPath(xis.getAttributeValue(null, "ows_EncodedAbsUrl"));

						if (log.isTraceEnabled()) {
							for (int n = 0; n < xis.getAttributeCount(); ++n) {
								log.trace("Attribute [" + xis.getAttributeName(n) + "] has value [" + xis.getAttributeValue(n) + "]");
							}
						}
										
						if (metaTagKeys != null) {
							for (String metaTagKey : metaTagKeys) {
								String v;
								if (metaTagKey.startsWith("-")) {
									metaTagKey = metaTagKey.substring(1);
									v = xis.getAttributeValue(null, "ows_" + metaTagKey);
									if (v != null) {
										// Special handling for our <code>ows_...</code> values that contain
										// a variable number of terms: strip the lookup ids and separate
										// the terms by "; ".
										v = v.replaceFirst("^-?[0-9+]+;#", "");
										v = v.replaceAll(";#-?[0-9+]*;#", "; ");
										v = v.replaceAll("-?[0-9+]*;#", "; ");
									}
								} else {
									v = xis.getAttributeValue(null, "ows_" + metaTagKey);
								}
								if (v != null) {
									// If the string just represents a number, then we
									// strip trailing zero fractional digits east of a potential
									// decimal point to avoid for example values like
									// 0,0999999999999999999999999999999999999999999999999999999
									try {
										// Only values that parse as a double are reformatted.
										// Example: "0.0999999" formats to "0,1", and "2.50"
										// formats to "2,5". Non-numeric text keeps its original
										// form.
										final Double d = Double.parseDouble(v);

										String doubleAsString = numberFormat.format(d);
										// cutPosition starts just before the comma and moves to
										// the last nonzero fraction digit. "1,05" therefore stays
										// whole, while an all-zero fraction drops the comma and
										// everything after it.
										final int delimiterPos = doubleAsString.lastIndexOf(',');
										if (delimiterPos >= 0) {
											int cutPosition = delimiterPos - 1;
											for (int z = delimiterPos + 1; z < doubleAsString.length(); ++z) {
												char c = doubleAsString.charAt(z);
												if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5'
														|| c == '6' || c == '7' || c == '8' || c == '9')
													cutPosition = z;
											}
											v = doubleAsString.substring(0, cutPosition + 1);
										} else {
											v = doubleAsString;
										}

									} catch (NumberFormatException e) {
										// Leave v unchanged and move on...
									}

									// A field whose attribute is missing from the row adds no meta
									// tag at all, rather than a null entry.
									item.addMetaTag(metaTagKey, v);
								}
							}
						}
						ret.add(item);
					}
					xis.nextTag();
					if (xis.isEndElement())
						xis.nextTag();
				}
				return ret;
			}
		});
	}

	/**
	 * Case-sensitive: only "TRUE" and "FALSE" are recognised. Anything else, including "true" or
	 * null, yields null, so an unrecognised Required attribute gives an unknown value rather than
	 * false.
	 */
	private static Boolean parseBooleanValue(String valueString) {
		if("TRUE".equals(valueString)) {
			return true;
		}
		else if("FALSE".equals(valueString)) {
			return false;
		}
		return null;
	}

	@Override
	public List<MspListField> getListFields(final String projectPath, final String listName) {
		// Calls GetList on the project's Lists service and turns each Field element into an
		// MspListField, including the taxonomy ids found in its Customization block.
		return emitSharepointQuery(MSP_SOAP_NS_URI, "GetList", GET_LIST_WRAPS, new MspQueryProcessor<List<MspListField>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "listName");
				xsw.writeCharacters(listName);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(projectPath);
			}

			@Override
			public List<MspListField> process(XMLStreamReader xis) throws Exception {
				List<MspListField> fields = new ArrayList<MspListField>();
				while (xis.isStartElement() 
						&& "Field".equals(xis.getLocalName())) {
					MspListField field = new MspListField();
					field.setId(xis.getAttributeValue(null, "ID"));
					field.setType(xis.getAttributeValue(null, "Type"));
					field.setName(xis.getAttributeValue(null, "Name"));
					field.setList(xis.getAttributeValue(null, "List"));
					
					if (log.isTraceEnabled()) {
						log.trace("Name [" + field.getName() + "], StaticName = ["
								+ xis.getAttributeValue(null, "StaticName")
								+ "], TextField: ["
								+ xis.getAttributeValue(null, "TextField") + "]");
					}
					String requiredString = xis.getAttributeValue(null, "Required");
					field.setRequired(parseBooleanValue(requiredString));
					
					// Consumes the field's whole subtree. On return the reader sits on the Field
					// end tag, so the check below moves to the next Field.
					parseFieldChildren(xis, field);
					
					fields.add(field);
					if (xis.isEndElement())
						xis.nextTag();
				}
				return fields;
			}

			// Walks the Field subtree with a depth counter that starts at 0 on the Field start;
			// the Field's own end tag brings it to -1 and ends the loop. Name and Value are read
			// with skipEndTag false, so their end tags are passed by the next xis.next() without
			// being counted, which balances their uncounted start tags.
			private void parseFieldChildren(XMLStreamReader xis, MspListField field)
					throws Exception {
				// Enter really low level parsing...
				if (log.isTraceEnabled()) log.trace("parseFieldChildren has started.");
				
				boolean inCustomization = false;
				boolean inArrayOfProperty = false;
				boolean inProperty = false;
				
				String name = null;
				String value = null;
				int depth = 0;
				do {
					int event = xis.next();
					if (event == XMLStreamConstants.END_ELEMENT) {
						--depth;
						if ("Customization".equals(xis.getLocalName()))
							inCustomization = false;
						else if (inCustomization && "ArrayOfProperty".equals(xis.getLocalName())) 
							inArrayOfProperty = false;
						else if (inArrayOfProperty && "Property".equals(xis.getLocalName())) {
							inProperty = false;
							// A Property is used only when both Name and Value were found. SspId,
							// TermSetId and AnchorId fill the term store, term set and anchor ids;
							// other names are logged and ignored.
							if (name != null && value != null) {
								if ("SspId".equals(name))
									field.setTermStoreId(value);
								else if ("TermSetId".equals(name))
									field.setTermSetId(value);
								else if ("AnchorId".equals(name))
									field.setAnchorId(value);
								else
									if (log.isTraceEnabled()) log.trace("Ignored field [" + name + "]");
							}
							name = null;
							value = null;
						}

						if (log.isTraceEnabled()) log.trace("Depth [" + depth + "], Processed END_ELEMENT [" + xis.getLocalName() + "]");
						
					} else if (event == XMLStreamConstants.START_ELEMENT) {
						if (log.isTraceEnabled()) log.trace("Depth [" + depth + "], Processing START_ELEMENT [" + xis.getLocalName() + "]");
						
						if ("Customization".equals(xis.getLocalName())) {
							inCustomization = true;
							++depth;
						} else if (inCustomization && "ArrayOfProperty".equals(xis.getLocalName())) {
							inArrayOfProperty = true;
							++depth;
						} else if (inArrayOfProperty && "Property".equals(xis.getLocalName())) {
							inProperty = true;
							++depth;
						} else if (inProperty && "Name".equals(xis.getLocalName())) {
							name = getCharacterContent(xis, "Name", false);
						} else if (inProperty && "Value".equals(xis.getLocalName())) {
							value = getCharacterContent(xis, "Value", false);
						} else
							++depth;
					}
				} while (depth >= 0);

				if (log.isTraceEnabled()) log.trace("parseFieldChildren has completed.");
			}
		});
	}

	/**
	 * Reads every row of the list, with no where clause, returning the named attributes of each
	 * row.
	 */
	@Override
	public List<Map<String, String>> getListData(final String projectPath, final String listName, final String... attributes) {
		return getListData(projectPath, listName, attributes, null);
	}

	/**
	 * Builds a where clause that ANDs one text equality per map entry. For entries a, b and c it
	 * writes And(Eq a, And(Eq b, Eq c)). A single entry gives a bare Eq, and an empty map gives an
	 * empty Where.
	 */
	@Override	
	public List<Map<String, String>> getListDataByStringAttributes(final String projectPath,
																   final String listName,
																   final Map<String, String> attributeNameToValue,
																   final String... attributes) {
		return getListData(projectPath,
				listName,
				attributes,
				new MspQueryWriter() {
					@Override
					public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
						xsw.writeStartElement(MSP_SOAP_NS_URI, "query");
						xsw.writeStartElement("Query");
						xsw.writeStartElement("Where");

						int countSoFar = 0;
						for (String attribute : attributeNameToValue.keySet()) {
							// Every entry except the last opens an And that stays open, so each
							// following Eq nests inside the previous And.
							if (countSoFar < attributeNameToValue.size() - 1) {
								xsw.writeStartElement("And");
							}

							String value = attributeNameToValue.get(attribute);
							xsw.writeStartElement("Eq");
							xsw.writeStartElement("FieldRef");
							xsw.writeAttribute("Name", attribute);
							xsw.writeEndElement();
							xsw.writeStartElement("Value");
							xsw.writeAttribute("Type", "Text");
							xsw.writeCharacters(value);
							xsw.writeEndElement();
							xsw.writeEndElement();

							++countSoFar;
						}

						// Closes the size-1 And elements opened above. With an empty map the bound
						// is -1 and nothing is closed.
						for (int n = 0; n < attributeNameToValue.size() - 1; ++n) {
							xsw.writeEndElement();
						}

						xsw.writeEndElement();
						xsw.writeEndElement();
						xsw.writeEndElement();
					}
				});
	}

	/**
	 * Same nesting as the And variant, but as Or over one field. For values x, y and z it writes
	 * Or(Eq x, Or(Eq y, Eq z)); an empty list gives an empty Where.
	 */
	public List<Map<String, String>> getListDataByMultipleAttributeValues(final String projectPath,
																		  final String listName,
																		  final String attributeName,
																		  final List<String> searchedValues,
																		  final String... attributes) {
		return getListData(projectPath,
				listName,
				attributes,
				new MspQueryWriter() {
					@Override
					public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
						xsw.writeStartElement(MSP_SOAP_NS_URI, "query");
						xsw.writeStartElement("Query");
						xsw.writeStartElement("Where");

						int countSoFar = 0;
						for (String searchedValue : searchedValues) {
							if (countSoFar < searchedValues.size() - 1) {
								xsw.writeStartElement("Or");
							}

							xsw.writeStartElement("Eq");
							xsw.writeStartElement("FieldRef");
							xsw.writeAttribute("Name", attributeName);
							xsw.writeEndElement();
							xsw.writeStartElement("Value");
							xsw.writeAttribute("Type", "Text");
							xsw.writeCharacters(searchedValue);
							xsw.writeEndElement();
							xsw.writeEndElement();

							++countSoFar;
						}

						for (int n = 0; n < searchedValues.size() - 1; ++n) {
							xsw.writeEndElement();
						}

						xsw.writeEndElement();
						xsw.writeEndElement();
						xsw.writeEndElement();
					}
				});
	}

	/**
	 * Shared body for the three list-data entry points. It sends listName, a rowLimit of 1000, the
	 * optional where clause and queryOptions, then copies the requested attributes of each
	 * returned row.
	 */
	private List<Map<String, String>> getListData(final String projectPath,
												  final String listName,
												  final String[] attributes,
												  final MspQueryWriter queryWriter) {
		return emitSharepointQuery(
				MSP_SOAP_NS_URI,
				"GetListItems",
				LIST_ITEM_WRAPS,
				new MspQueryProcessor<List<Map<String, String>>>() {
					@Override
					public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
						xsw.writeStartElement(MSP_SOAP_NS_URI, "listName");
						xsw.writeCharacters(listName);
						xsw.writeEndElement();

						xsw.writeStartElement(MSP_SOAP_NS_URI, "rowLimit");
						xsw.writeCharacters("1000");
						xsw.writeEndElement();


						// The where clause must come after rowLimit and before queryOptions,
						// because the writer emits elements strictly in call order.
						if (queryWriter != null) {
							queryWriter.writeQueryXml(xsw);
						}


						xsw.writeStartElement(MSP_SOAP_NS_URI, "queryOptions");
						xsw.writeStartElement("QueryOptions");
						xsw.writeStartElement("IncludeMandatoryColumns");
						xsw.writeCharacters("FALSE");
						xsw.writeEndElement();
						xsw.writeEndElement();
						xsw.writeEndElement();
					}

					@Override
					public URI buildURI() {
						return buildListsPathURI(projectPath);
					}

					@Override
					public List<Map<String, String>> process(XMLStreamReader xis) throws Exception {
						List<Map<String, String>> data = new ArrayList<>();
						while (xis.isStartElement() && "row".equals(xis.getLocalName())) {
							Map<String, String> attributeNameToData = new HashMap<>();
							// Every requested attribute gets an entry, null when the row lacks it.
							// The names are matched exactly as given, for example "ows_Title".
							for (String attribute : attributes) {
								attributeNameToData.put(attribute, xis.getAttributeValue(null, attribute));
							}
							data.add(attributeNameToData);

							// skipChildTags leaves the reader on the row's end tag, so the
							// following nextTag reaches the next row or the end of data.
							skipChildTags(xis);

							if (xis.isEndElement())
								xis.nextTag();
						}
						return data;
					}
				});
	}
	
	/**
	 * REST variant: fetches the items of a list by id, optionally filtered on one attribute value.
	 * Each map holds only the requested properties that actually appear in an entry.
	 */
	public List<Map<String, String>> getListDataByListAndAttributeRest(final String projectPath, final String listId,
			final String attributeName, final String attributeValue, final String... attributes) {
		final Set<String> attributeSet = new HashSet<>();
		for (String attribute : attributes) {
			attributeSet.add(attribute);
		}
		
		return emitRestSharepointGet(GET_LIST_ITEMS_REST_WRAPS, new MspQueryProcessor<List<Map<String, String>>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
			}

			@Override
			public URI buildURI() {
				// Example: attributes {"Title","Id"}, attributeName "Title" and attributeValue
				// "a'b" give "$select=Title,Id" and "$filter=Title eq 'a''b'". With no attributes
				// the select clause stays null and is left out.
				String selectClause = (attributes != null && attributes.length > 0) ? ("$select=") : null;
				if (attributes != null) {
					boolean first = true;
					for (String attribute : attributes) {
						selectClause += (first ? "" : ",") + attribute;
						first = false;
					}
				}
				// Single quotes inside an OData string literal are escaped by doubling them.
				String filterClause = (attributeName != null && attributeValue != null) ? ("$filter=" + attributeName + " eq '" + attributeValue.replace("'", "''") + "'") : null;

				// Joins the present clauses with "&". In the example above the result is
				// "$select=Title,Id&$filter=Title eq 'a''b'"; buildRestURI quotes the spaces.
				String parameterClause = "";
				boolean firstParam = true;
				if (selectClause != null) {
					parameterClause += (firstParam) ? "" : "&";
					parameterClause += selectClause;
					firstParam = false;
				}
				if (filterClause != null) {
					parameterClause += (firstParam) ? "" : "&";
					parameterClause += filterClause;
				}
				
				// listId is placed between the quotes as given, without escaping.
				String query = "web/lists('" + listId + "')/items";
				URI uri = buildRestURI(projectPath, query, parameterClause);
				if (log.isDebugEnabled()) log.debug("Will query uri [" + uri + "]");				
				return uri;
			}

			@Override
			public List<Map<String, String>> process(XMLStreamReader xis) throws Exception {
				// The reader starts on the root element, so level 0 is feed, 1 entry, 2 content
				// and 3 properties. Requested properties are read at level 4, and each flag makes
				// sure a name only counts inside its expected parent.
				int level = 0;
				boolean withinFeed = false;
				boolean withinEntry = false;
				boolean withinContent = false;
				boolean withinProperties = false;

				List<Map<String, String>> retList = new ArrayList<>();
				Map<String, String> currInstance = null;

				while (xis.hasNext()) {
					if (xis.isStartElement()) {
						String localName = xis.getLocalName();
						if (level == 4 && withinProperties && attributeSet.contains(localName)) {
							// getCharacterContent consumes the whole property, end tag included,
							// and moves on to the next tag, so level stays unchanged for the pair.
							// A requested property containing child elements makes it throw.
							String content = getCharacterContent(xis, localName, true);
							currInstance.put(localName, content);
						} else {
							if (level == 0 && "feed".equals(localName)) {
								withinFeed = true;
							} else if (level == 1 && withinFeed && "entry".equals(localName)) {
								withinEntry = true;
							} else if (level == 2 && withinEntry && "content".equals(localName)) {
								withinContent = true;
							} else if (level == 3 && withinContent && "properties".equals(localName)) {
								withinProperties = true;
								currInstance = new HashMap<>();
							}
							xis.next();
							++level;
						}
					} else if (xis.isEndElement()) {
						String localName = xis.getLocalName();
						xis.next();
						// The level is decremented first, so an end tag is compared against the
						// level its start tag had.
						if (--level == 0 && "feed".equals(localName)) {
							withinFeed = false;
						} else if (level == 1 && withinFeed && "entry".equals(localName)) {
							withinEntry = false;
						} else if (level == 2 && withinEntry && "content".equals(localName)) {
							withinContent = false;
						} else if (level == 3 && withinContent && "properties".equals(localName)) {
							withinProperties = false;
							// Each closing properties element adds one map, so the list has one
							// entry per feed entry, in document order.
							retList.add(currInstance);
							currInstance = null;
						}
					} else {
						xis.next();
					}
				}

				return retList;
			}
		});
	}
	
	/**
	 * Reads one value from the site-wide property bag at "/_api/web/allProperties" on the host
	 * root. The result is null when the name is absent.
	 */
	public String getPropertyFromGlobalPropertyBagRest(final String attributeName) {	
		return emitRestSharepointGet(EMPTY_WRAPS, new MspQueryProcessor<String>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
			}

			@Override
			public URI buildURI() {
				return buildRestURI("", "web/allProperties", null);
			}

			@Override
			public String process(XMLStreamReader xis) throws Exception {
				int level = 0;
				boolean withinEntry = false;
				boolean withinContent = false;
				boolean withinProperties = false;

				String retValue = null;

				while (xis.hasNext()) {
					if (xis.isStartElement()) {
						String localName = xis.getLocalName();
						// The root is entry at level 0, so the properties' children sit at level
						// 3. A later element with the same name would overwrite retValue.
						if (level == 3 && withinProperties && attributeName.equals(localName)) {
							retValue = getCharacterContent(xis, localName, true);
						} else {
							if (level == 0 && "entry".equals(localName)) {
								withinEntry = true;
							} else if (level == 1 && withinEntry && "content".equals(localName)) {
								withinContent = true;
							} else if (level == 2 && withinContent && "properties".equals(localName)) {
								withinProperties = true;
							}
							xis.next();
							++level;
						}
					} else if (xis.isEndElement()) {
						String localName = xis.getLocalName();
						xis.next();
						if (--level == 0 && "entry".equals(localName)) {
							withinEntry = false;
						} else if (level == 1 && withinEntry && "content".equals(localName)) {
							withinContent = false;
						} else if (level == 2 && withinContent && "properties".equals(localName)) {
							withinProperties = false;
						}
					} else {
						xis.next();
					}
				}

				return retValue;
			}
		});
	}

	/**
	 * Called on a start element. Depth becomes -1 at the matching end tag, where the reader stays;
	 * nested elements raise and lower depth on the way.
	 */
	private static void skipChildTags(XMLStreamReader xis) throws XMLStreamException {
		int depth = 0;
		while (depth >= 0 && xis.hasNext()) {
			xis.next();
			if (xis.getEventType() == XMLStreamConstants.START_ELEMENT) {
				++depth;
			} else if (xis.getEventType() == XMLStreamConstants.END_ELEMENT) {
				--depth;
			}
		}
	}
	
	/**
	 * Streams a document from an absolute URL on the same scheme and host as baseUrl, below its
	 * path. The caller owns the returned stream and must close it, since that also closes the HTTP
	 * response.
	 */
	@Override
	public InputStream readDocumentContent(String path) {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();

		try {
			URI uri = new URI(path);
			if (!baseUrl.getScheme().equals(uri.getScheme())
					|| !baseUrl.getHost().equals(uri.getHost())
					|| uri.getPath() == null
					|| !uri.getPath().startsWith(baseUrl.getPath())) {
				throw new DAOException("Given URI [" + uri
						+ "] is not relative to MSP base URI [" + baseUrl + "]");
			}
			HttpGet get = new HttpGet(uri);
			// We don't use try at this point, to keep the stream available
			final CloseableHttpResponse resp = client.execute(get, context);
			// While response is non-null the finally block closes it, which covers a failed status
			// check. Once the wrapping stream owns resp, response is set to null so the connection
			// stays open for the caller.
			CloseableHttpResponse response = resp;
			try {
				checkHttpError(uri, resp);
				// Closing the wrapper closes the content stream and then the response. Failures of
				// either step are only logged, so the second close still runs when the first
				// fails.
				InputStream is = new FilterInputStream(resp.getEntity().getContent()) {
					@Override
					public void close() throws IOException {
						try {
							super.close();
						} catch (IOException e) {
							log.warn("Error closing input stream for [" + uri + "]", e);
						}
						try {
							resp.close();
						} catch (IOException e) {
							log.warn("Error response for [" + uri + "]", e);
						}
					}
				};
				response = null;
				return is;
			} finally {
				if (response != null)
					response.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DAOException("Caught Exception fetching data from ["
					+ path + "]", e);
		}
	}

	/**
	 * Uses the given principal rather than the thread-bound one, together with the client that
	 * does not follow redirects. The body is read only for debug logging.
	 */
	@Override
	public boolean checkCredentials(MspPrincipal principal) {
		HttpClientContext context = buildClientContext(principal);
		HttpGet get = new HttpGet(baseUrl);
		CloseableHttpClient client = getProbeHttpClient();
		synchronized (context) {
			try (CloseableHttpResponse resp = client.execute(get, context)) {
				checkHttpError(baseUrl, resp);
				try (InputStreamReader isr = new InputStreamReader(resp.getEntity().getContent(), "UTF-8")) {
					char[] buf = new char[2048];
					int n = isr.read(buf);
					if (n >= 0) {
						String msg = new String(buf, 0, n);
						if (log.isDebugEnabled()) log.debug("GET from [{}] returned message [{}].", baseUrl, msg);
					}
				} catch (Throwable e) {
					log.warn("Error parsing error message from [" + baseUrl + "]", e);
				}
				// Any status accepted by checkHttpError (200, 204 or 302) counts as valid
				// credentials.
				return true;
			} catch (Exception e) {
				// Every failure, from a connection error to a rejected status, yields false
				// instead of an exception.
				if (log.isDebugEnabled()) log.debug("GET from [{}] catched", baseUrl, e);
				return false;
			}
		}
	}
	
	/**
	 * Fetches a list's metadata by id over REST, returning its Id, Title and
	 * ListItemEntityTypeFullName.
	 */
	@Override
	public MspList getListInfo(final String projectPath, final String listId) {
		return emitRestSharepointGet(GET_LIST_REST_WRAPS, new MspQueryProcessor<MspList>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
			}

			@Override
			public URI buildURI() {
				return buildRestURI(projectPath, "web/lists/getbyid('" + listId + "')", null);
			}

			@Override
			public MspList process(XMLStreamReader xis) throws Exception {
				String id = null;
				String title = null;
				String listItemEntityTypeFullName = null;
				// Enter really low level parsing...
				while (xis.hasNext()) {
					if (xis.isStartElement()) {
						String localName = xis.getLocalName();
						// Matches these names anywhere in the document, and a later element
						// overwrites an earlier one. getCharacterContent already moves to the next
						// tag, so only unmatched start elements need next().
						if ("Id".equals(localName)) {
							id = getCharacterContent(xis, "Id");
						} else if ("Title".equals(localName)) {
							title = getCharacterContent(xis, "Title");
						} else if ("ListItemEntityTypeFullName".equals(localName)) {
							listItemEntityTypeFullName = getCharacterContent(xis, "ListItemEntityTypeFullName");
						} else {
							xis.next();
						}
					} else {
						xis.next();
					}
				}
				MspList mspList = new MspList();
				mspList.setUuid(id);
				mspList.setTitle(title);
				mspList.setListItemEntityTypeFullName(listItemEntityTypeFullName);
				return mspList;
			}
		});
	}

	/**
	 * Adds items as New commands; each map holds field name and value pairs.
	 */
	@Override
	public List<MspResult> addListItems(final String projectPath,
									 final String listName,
									 final List<Map<String, String>> items) {
		return callUpdateListItems(projectPath, listName, items, null, null);
	}

	/**
	 * Sends items as Update commands; each result lines up with the item at the same position.
	 */
	@Override
	public List<MspResult> updateListItems(final String projectPath,
								final String listName,
								final List<Map<String, String>> items) {
		return callUpdateListItems(projectPath, listName, null, items, null);
	}

	/**
	 * Sends one UpdateListItems batch with new, update and delete sections in that order. It
	 * returns one MspResult per given item in input order, with an empty MspResult where the reply
	 * held no matching Result.
	 */
	public List<MspResult> callUpdateListItems(final String projectPath,
											   final String listName,
											   final List<Map<String, String>> newItems,
											   final List<Map<String, String>> updateItems,
											   final List<Map<String, String>> deleteItems) {
		return emitSharepointQuery(MSP_SOAP_NS_URI, "UpdateListItems", UPDATE_LIST_ITEMS_WRAPS, new MspQueryProcessor<List<MspResult>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				 xsw.writeStartElement(MSP_SOAP_NS_URI, "listName");
				 xsw.writeCharacters(listName);
				 xsw.writeEndElement();
				
				 xsw.writeStartElement(MSP_SOAP_NS_URI, "updates");
				 xsw.writeStartElement("Batch");
				 xsw.writeAttribute("OnError", "Return");
				
				 // Method ids run on across the sections. With 2 new, 1 update and 2 delete items
				 // the ids are 1 and 2 (New), 3 (Update), and 4 and 5 (Delete); process relies on
				 // exactly this numbering.
				 Integer currId = 1;
				 if(newItems != null) {
					 currId = writeMethodSection(xsw, listName, newItems, "New", currId);
				 }
				 if(updateItems != null) {
					 currId = writeMethodSection(xsw, listName, updateItems, "Update", currId);
				 }
				 if(deleteItems != null) {
					 currId = writeMethodSection(xsw, listName, deleteItems, "Delete", currId);
				 }

				 xsw.writeEndElement();
				 xsw.writeEndElement();

			}

			private Integer writeMethodSection(XMLStreamWriter xsw,
												 String listId,
												 List<Map<String, String>> items,
												 String cmd,
												 Integer currId) throws Exception {
				 for (Map<String, String> item : items) {
					 xsw.writeStartElement("Method");
					 xsw.writeAttribute("ID", currId.toString());
					 xsw.writeAttribute("Cmd", cmd);

					 // Null values are left out, so a null entry writes no Field element rather
					 // than clearing that field.
					 for(String fieldName : item.keySet()) {
						 String value = item.get(fieldName);
						 if(value != null) {
							 xsw.writeStartElement("Field");
							 xsw.writeAttribute("Name", fieldName);
							 xsw.writeCharacters(item.get(fieldName));
							 xsw.writeEndElement();
						 }
					 }

					 xsw.writeEndElement();
					 ++currId;
				 }
				 return currId;
			}

			private void writeSetList(XMLStreamWriter xsw,
									  String listId) throws Exception {
				xsw.writeStartElement("SetList");
				xsw.writeAttribute("Scope", "Request");
				xsw.writeCharacters(listId);
				xsw.writeEndElement();
			}

			private void writeSetVar(XMLStreamWriter xsw,
									 String name,
									 String value) throws Exception {
				xsw.writeStartElement("SetVar");
				xsw.writeAttribute("Name", name);
				xsw.writeCharacters(value);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(projectPath);
			}

			@Override
			public List<MspResult> process(XMLStreamReader xis) throws Exception {
				Map<Integer, MspResult> idToResult = new HashMap<>();

				MspResult currResult = null;
				Integer currId = null;
				boolean insideResult = false;

				while (xis.hasNext()) {
					if (xis.isStartElement()) {
						String localName = xis.getLocalName();

						if (!insideResult && "Result".equals(localName)) {
							insideResult = true;
							currResult = new MspResult();

							// The Result ID attribute looks like "3,Update". The part before the
							// comma is the method id used to match results back to items, so a
							// non-numeric part makes Integer.valueOf throw.
							String idString = xis.getAttributeValue(null, "ID");
							String[] idStringTokens = idString.split(",");
							String id = (idStringTokens.length > 0) ? idStringTokens[0] : null;
							currId = id != null ? Integer.valueOf(id) : null;
							String command = idStringTokens.length > 1 ? idStringTokens[1] : null;

							xis.next();
							if (log.isDebugEnabled()) log.debug("Result for: Id = [" + id + "], cmd = [" + command + "]");
						} else if(insideResult && "ErrorCode".equals(localName)) {
							String errorCode = getCharacterContent(xis, "ErrorCode");
							currResult.setNumericCode(errorCode);
							if (log.isDebugEnabled()) log.debug("Setting numeric code: " + errorCode);
						} else if(insideResult && "ErrorText".equals(localName)) {
							String errorText = getCharacterContent(xis, "ErrorText");
							currResult.setErrorMessage(errorText);
							if (log.isDebugEnabled()) log.debug("Setting errorMessage: " + errorText);
						} else {
							xis.next();
						}

					} else if (xis.isEndElement()) {
						String localName = xis.getLocalName();

						if ("Result".equals(localName)) {
							// Success only when ErrorCode is exactly "0x00000000". A Result
							// without ErrorCode counts as failed.
							currResult.setSuccess(currResult.getNumericCode() != null && "0x00000000".equals(currResult.getNumericCode()));
							if(currId != null) {
								idToResult.put(currId, currResult);
							} else {
								log.warn("No id for currResult, please inspect response manually");
							}
							insideResult = false;
							if (log.isDebugEnabled()) log.debug("Finished Result");
							xis.next();
						} else {
							xis.next();
						}
					} else {
						xis.next();
					}
				}

				// Maps ids back to input positions. Continuing the example, new items take ids 1
				// and 2, the update takes 2+1+0 = 3, and the deletes take 2+1+1+n, that is 4 and
				// 5.
				List<MspResult> results = new ArrayList<>();

				if(newItems != null) {
					for(int n = 0; n < newItems.size(); ++n) {
						if(idToResult.containsKey(n + 1)) {
							results.add(idToResult.get(n + 1));
						} else {
							results.add(new MspResult());
						}
					}
				}
				if(updateItems != null) {
					for(int n = 0; n < updateItems.size(); ++n) {
						Integer key = (newItems != null ? newItems.size() : 0) + 1 + n;
						if(idToResult.containsKey(key)) {
							results.add(idToResult.get(key));
						} else {
							results.add(new MspResult());
						}
					}
				}
				if(deleteItems != null) {
					for(int n = 0; n < deleteItems.size(); ++n) {
						Integer key = (newItems != null ? newItems.size() : 0)
								+ 1
								+ (updateItems != null ? updateItems.size() : 0)
								+ n;
						if(idToResult.containsKey(key)) {
							results.add(idToResult.get(key));
						} else {
							results.add(new MspResult());
						}
					}
				}

				return results;
			}
		});
	}

	/**
	 * Calls the web service API operation "ProcessBatchData".
	 */
	public void processBatchData(final String projectPath, 
								final String listName, 
								final List<Map<String, String>> newItems, 
								final List<Map<String, String>> updateItems, 
								final List<Map<String, String>> deleteItems) {
		
		// Sends the items as one ProcessBatchData request. Each Method carries the list name and
		// its fields as SetVar elements; the reply is not interpreted.
		emitSharepointQuery(MSP_SOAP_NS_URI, "ProcessBatchData", UPDATE_LIST_ITEMS_WRAPS, new MspQueryProcessor<Void>() {
			
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "strBatchData");
				xsw.writeStartElement("Batch");
				xsw.writeAttribute("OnError", "Return");
								
				Integer currId = 1;
				if(newItems != null) {
					currId = writeMethodSection(xsw, listName, newItems, "New", currId);
				}
				if(updateItems != null) {
					currId = writeMethodSection(xsw, listName, updateItems, "Update", currId);
				}
				if(deleteItems != null) {
					currId = writeMethodSection(xsw, listName, deleteItems, "Delete", currId);
				}

				xsw.writeEndElement();
				xsw.writeEndElement();

			}

			private Integer writeMethodSection(XMLStreamWriter xsw,
												 String listName,
												 List<Map<String, String>> items,
												 String cmd,
												 Integer currId) throws Exception {
				for (Map<String, String> item : items) {
					 xsw.writeStartElement("Method");
					 
					 // Unlike UpdateListItems, the list and the command are sent as SetList and
					 // SetVar children, and every field, null values included, is written as a
					 // SetVar.
					 xsw.writeStartElement("SetList");
					 xsw.writeCharacters(listName);
					 xsw.writeEndElement();
					 
					 writeSetVar(xsw, "Cmd", cmd);
					 
					 for(String fieldName : item.keySet()) {
						 String value = item.get(fieldName);
						 writeSetVar(xsw, fieldName, value);
					 }

					 xsw.writeEndElement();
					 ++currId;
				 }
				 return currId;
			}

			private void writeSetVar(XMLStreamWriter xsw,
									 String name,
									 String value) throws Exception {
				xsw.writeStartElement("SetVar");
				xsw.writeAttribute("Name", name);
				xsw.writeCharacters(value);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(projectPath);
			}
			
			@Override
			public Void process(XMLStreamReader xis) throws Exception {
				return null;
			}
		});
	}
	
	@Override
	public MspResult copyIntoItems(final String sourceUrl,
								   final String destPath,
								   final InputStream dataStream,
								   final List<MspFieldValue> fieldValues) {
		// Goes through a temporary file, so the base64 document content is written to disk rather
		// than held in a byte array before sending.
		return emitTmpFileSharepointQuery(MSP_SOAP_NS_URI, "CopyIntoItems", COPY_INTO_ITEMS_WRAPS, new MspQueryProcessor<MspResult>() {
			/**
			 * Writes the fields and the document content, encoded in base64, into the request.
			 */
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "SourceUrl");
				xsw.writeCharacters(sourceUrl);
				xsw.writeEndElement();
								
				xsw.writeStartElement(MSP_SOAP_NS_URI, "DestinationUrls");
				xsw.writeStartElement(MSP_SOAP_NS_URI, "string");
				xsw.writeCharacters(destPath);
				xsw.writeEndElement();
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "Fields");
				// fieldValues must not be null. Each entry becomes one FieldInformation element
				// carrying its type name, value and display name as attributes.
				for (MspFieldValue fieldValue : fieldValues) {
					String displayName = fieldValue.getDisplayName();
					String type = fieldValue.getType().getName();
					String value = fieldValue.getValue();
					
					xsw.writeStartElement(MSP_SOAP_NS_URI, "FieldInformation");
					xsw.writeAttribute("Type", type);
					xsw.writeAttribute("Value", value);
					xsw.writeAttribute("DisplayName", displayName);
					xsw.writeEndElement();
				}
				xsw.writeEndElement();
				
				// Base64 output is pure ASCII, so decoding each 16 KiB chunk as UTF-8 and writing
				// it as text is lossless at any chunk boundary.
				try (Base64InputStream base64InputStream = new Base64InputStream(dataStream, true)) {
					byte[] buffer = new byte[16384];
					
					xsw.writeStartElement(MSP_SOAP_NS_URI, "Stream");
					
					while(true) {
						int numberOfBytesRead = base64InputStream.read(buffer);
						if(numberOfBytesRead < 0) {
							break;
						}
						String dataString = new String(buffer, 0, numberOfBytesRead, Charset.forName("UTF-8"));
						xsw.writeCharacters(dataString);
						if(numberOfBytesRead == -1) {
							break;
						}
					}
					xsw.writeEndElement();
				}
				if (log.isDebugEnabled()) log.debug("Finished writing Stream data");
			}

			
			
			
			@Override
			public URI buildURI() {
				return buildCopyPathURI("");
			}

			@Override
			public MspResult process(XMLStreamReader xis) throws Exception {
				String resultCodeString = null;
				String errorCode = null;
				String errorMessage = null;
				String destinationUrl = null;
				
				MspResult result = new MspResult();
				// Enter really low level parsing...
				while (xis.isStartElement()) {
					if("CopyIntoItemsResult".equals(xis.getLocalName())) {
						resultCodeString = getCharacterContent(xis, "CopyIntoItemsResult", true);
						result.setNumericCode(resultCodeString);
					}
					else if("Results".equals(xis.getLocalName())) {
						xis.nextTag();
						// With attributes
						if("CopyResult".equals(xis.getLocalName())) {
							errorCode = xis.getAttributeValue(null, "ErrorCode");
							errorMessage = xis.getAttributeValue(null, "ErrorMessage");
							destinationUrl = xis.getAttributeValue(null, "DestinationUrl");
							
							result.setErrorCode(errorCode);
							result.setErrorMessage(errorMessage);
							result.setUrl(destinationUrl);
							// Skip this element
							skipChildTags(xis);
							
							xis.nextTag();
						}
												
					}
					
					if (xis.isEndElement())
						xis.nextTag();
				}
				// Success requires both the result code "0" and the CopyResult error code
				// "Success".
				boolean success = "0".equals(resultCodeString) && "Success".equals(errorCode);
				result.setSuccess(success);
				return result;
			}
		});
	}


	@Override
	public String getProjectPathForListUrl(String listUrl) {
		String baseUrl = this.baseUrl.toString();
		if(listUrl.startsWith(baseUrl)) {
			String projectPath = listUrl.substring(baseUrl.length());
			if(!projectPath.startsWith("/")) {
				projectPath = "/" + projectPath;
			}
			int secondSlashIndex = projectPath.indexOf('/', 1);
			if(secondSlashIndex == -1) {
				throw new IllegalArgumentException("Path [" + projectPath + "] does not contain a second slash.");
			}
			int thirdSlashIndex = projectPath.indexOf('/', secondSlashIndex + 1);
			if(thirdSlashIndex == -1) {
				throw new IllegalArgumentException("Path [" + projectPath + "] does not contain a third slash.");
			}

			projectPath = projectPath.substring(0, thirdSlashIndex);
			return projectPath;
		}

		throw new IllegalArgumentException("list url [" + listUrl + "] does not start with baseUrl" +
				" [" + baseUrl +"]");
	}

	/**
	 * Appends "Forms/AllItems.aspx" to the list URL, adding a slash only when one is missing.
	 */
	public Pair<String, String> getIdsForList(String listUrl) {
		String itemUrl = listUrl + (listUrl.endsWith("/") ? "" : "/") + "Forms/AllItems.aspx";
		return getIdsForListItem(itemUrl);
	}

	/**
	 * Asks the SiteData service for the list id and item id behind a URL. It returns null unless
	 * the reply reports "true".
	 */
	public Pair<String, String> getIdsForListItem(final String listUrl) {
		return emitSharepointQuery(MSP_SOAP_NS_URI, "GetURLSegments", GET_URL_SEGMENTS_WRAPS, new MspQueryProcessor<Pair<String, String>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "strURL");
				xsw.writeCharacters(listUrl);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				try {
					URI uri = new URI(listUrl);
					String path = uri.getPath();
					log.info("Path is [" + path + "]");
					if(path.startsWith("/")) {
						path = path.substring(1);
					}
					int firstSlashIndex = path.indexOf('/');
					int secondSlashIndex = path.indexOf('/', firstSlashIndex + 1);
					// Example: path "/sites/p1/Docs/Forms/AllItems.aspx" becomes
					// "sites/p1/Docs/...", and the first two segments give "/sites/p1". A path
					// with fewer than two slashes makes substring throw, which is wrapped in
					// RuntimeException.
					String projectPath = "/" + path.substring(0,secondSlashIndex);
					final URI retURI = buildSiteDataURI(projectPath);
					log.info("returned uri is [" + retURI + "]");
					return retURI;
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public Pair<String, String> process(XMLStreamReader xis) throws Exception {
				boolean result = false;
				String listGuid = null;
				String itemId = null;

				// Each getCharacterContent call consumes the element only when its name matches;
				// otherwise it returns null and leaves the reader in place. The chain therefore
				// tries the three names in turn on the same element.
				while (xis.isStartElement()) {
					String elementName = xis.getLocalName();
					String urlSegmentsResultString = getCharacterContent(xis, "GetURLSegmentsResult", true);
					if (urlSegmentsResultString != null && "true".equals(urlSegmentsResultString)) {
						result = true;
					} else {
						String listIdString = getCharacterContent(xis, "strListID", true);
						if (listIdString != null) {
							listGuid = listIdString;
						} else {
							String itemIdString = getCharacterContent(xis, "strItemID", true);
							if (itemIdString != null) {
								itemId = itemIdString;
							}
						}
					}
					if (!"GetURLSegmentsResult".equals(elementName) && !"strListID".equals(elementName)
							&& !"strItemID".equals(elementName)) {
						skipChildTags(xis);
						xis.nextTag();
					}
				}
				return result ? new Pair<>(listGuid, itemId) : null;
			}
		});
	}
	
	@Override
	/**
	 * Checks in an already checked out file. If the file is not checked out, then a generated
	 * SOAP-fault will cause an exception to be thrown.
	 */
	public Boolean checkInFile(final String projectPath, final String fileUrl, final String comment,
							   final MspCheckInType checkInType) {
		return emitSharepointQuery(MSP_SOAP_NS_URI, "CheckInFile", CHECK_IN_WRAPS, new MspQueryProcessor<Boolean>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_SOAP_NS_URI, "pageUrl");
				xsw.writeCharacters(fileUrl);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "comment");
				// A null comment is sent as an empty element, because writeCharacters needs a
				// string.
				xsw.writeCharacters(comment != null ? comment : "");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_SOAP_NS_URI, "CheckInType");
				// The check-in type is sent as its numeric value, not as its name.
				xsw.writeCharacters(String.valueOf(checkInType.getValue()));
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI(projectPath);
			}

			@Override
			public Boolean process(XMLStreamReader xis) throws Exception {
				return false;
			}
		});
	}

	/**
	 * Resolves term ids through the taxonomy service with exact matching, never adding missing
	 * terms. termIds is sent exactly as given.
	 */
	public List<MspTerm> getTermsById(final String projectPath, final Integer languageId, final Integer resultCollectionSize, final String termIds) {
		return emitSharepointQuery(MSP_TAXONOMY_SOAP_NS_URI, "GetTermsByLabel", GET_TERMS_BY_LABEL_WRAPS, new MspQueryProcessor<List<MspTerm>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "lcid");
				xsw.writeCharacters(languageId.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "matchOption");
				xsw.writeCharacters("ExactMatch");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "resultCollectionSize");
				xsw.writeCharacters(resultCollectionSize.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "termIds");
				xsw.writeCharacters(termIds);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "addIfNotFound");
				xsw.writeCharacters("false");
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildTaxonomyClientServiceURI(projectPath);
			}

			@Override
			public List<MspTerm> process(XMLStreamReader xis) throws Exception {
				// The result element's text is itself an escaped term store document, which
				// parseTerms parses with a second reader.
				String content = getCharacterContent(xis, "GetTermsByLabelResult", true);
				if (log.isTraceEnabled()) log.trace("Received [" + content + "]");
				return parseTerms(content);
			}
		});
	}

	/**
	 * Looks up terms by label through the same GetTermsByLabel operation. It sends the label along
	 * with a fixed termIds value and exact matching.
	 */
	public List<MspTerm> getTermsByLabel(final String projectPath, final Integer languageId, final Integer resultCollectionSize, final String label) {
		return emitSharepointQuery(MSP_TAXONOMY_SOAP_NS_URI, "GetTermsByLabel", GET_TERMS_BY_LABEL_WRAPS, new MspQueryProcessor<List<MspTerm>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "label");
				xsw.writeCharacters(label);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "lcid");
				xsw.writeCharacters(languageId.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "matchOption");
				xsw.writeCharacters("ExactMatch");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "resultCollectionSize");
				xsw.writeCharacters(resultCollectionSize.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "termIds");
				xsw.writeCharacters("b6778609-3551-4a32-b317-b1c05954ef05");
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "addIfNotFound");
				xsw.writeCharacters("false");
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildTaxonomyClientServiceURI(projectPath);
			}

			@Override
			public List<MspTerm> process(XMLStreamReader xis) throws Exception {
				String content = getCharacterContent(xis, "GetTermsByLabelResult", true);
				if (log.isTraceEnabled()) log.trace("Received [" + content + "]");
				return parseTerms(content);
			}
		});
	}


	/**
	 * Lists the top-level terms of a term set in the given language; getLabelToTerm expands them
	 * further.
	 */
	public List<MspTerm> getChildTermsInTermSet(final String projectPath, final String termStoreId, final String termSetId, final Integer languageId) {
		return emitSharepointQuery(MSP_TAXONOMY_SOAP_NS_URI, "GetChildTermsInTermSet", GET_CHILD_TERMS_IN_TERM_SET_WRAPS, new MspQueryProcessor
				<List<MspTerm>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "sspId");
				xsw.writeCharacters(termStoreId);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "lcid");
				xsw.writeCharacters(languageId.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "termSetId");
				xsw.writeCharacters(termSetId);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildTaxonomyClientServiceURI(projectPath);
			}

			@Override
			public List<MspTerm> process(XMLStreamReader xis) throws Exception {
				String content = getCharacterContent(xis, "GetChildTermsInTermSetResult", true);
				if (log.isTraceEnabled()) log.trace("Received [" + content + "]");
				return parseTerms(content);
			}
		});
	}

	/**
	 * Lists the direct children of one term within its term set. getLabelToTerm calls it once for
	 * each term that may have children.
	 */
	public List<MspTerm> getChildTermsInTerm(final String projectPath, final String termStoreId, final String termSetId, final String termId, final Integer languageId) {
		return emitSharepointQuery(MSP_TAXONOMY_SOAP_NS_URI, "GetChildTermsInTerm", GET_CHILD_TERMS_IN_TERM_WRAPS, new MspQueryProcessor
				<List<MspTerm>>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "sspId");
				xsw.writeCharacters(termStoreId);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "lcid");
				xsw.writeCharacters(languageId.toString());
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "termId");
				xsw.writeCharacters(termId);
				xsw.writeEndElement();

				xsw.writeStartElement(MSP_TAXONOMY_SOAP_NS_URI, "termSetId");
				xsw.writeCharacters(termSetId);
				xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildTaxonomyClientServiceURI(projectPath);
			}

			@Override
			public List<MspTerm> process(XMLStreamReader xis) throws Exception {
				String content = getCharacterContent(xis, "GetChildTermsInTermResult", true);
				if (log.isTraceEnabled()) log.trace("Received [" + content + "]");
				return parseTerms(content);
			}
		});
	}

	/**
	 * Parses a term store document from text. The inner reader is always closed, even when
	 * processing fails.
	 */
	private List<MspTerm> parseTerms(String content) throws Exception {
		XMLStreamReader innerReader = null;
		try {
			innerReader = openXmlResponse(content, TERM_STORE_WRAPS);
			return processTermStoreResponse(innerReader);
		} finally {
			if (innerReader != null)
				closeXmlResponse(innerReader);
		}
	}

	/**
	 * Reads consecutive T elements into MspTerm objects: uuid from a9, id from a1000, labels from
	 * TL/a32, the default label where TL/a31 is "true", and mayHaveChildren from TM/a69.
	 */
	private List<MspTerm> processTermStoreResponse( 
			XMLStreamReader xis) throws Exception {
		List<MspTerm> terms = new ArrayList<>();

		// Enter really low level parsing...
		while (xis.isStartElement() && "T".equals(xis.getLocalName())) {
			final String uuid = xis.getAttributeValue(null, "a9");
			final String deprecatedString = xis.getAttributeValue(null, "a21");
			final String id = xis.getAttributeValue(null, "a1000");
			// The loop stops at the first term whose a21 is anything but "false", including a
			// missing a21, so later terms in the document are not read.
			if (!"false".equals(deprecatedString))
				break;

			MspTerm term = new MspTerm();
			term.setUuid(uuid);
			term.setId(id);

			boolean inLS = false;
			boolean inTMS = false;
			final List<String> allLabels = new ArrayList<>();

			// Depth counting as in parseFieldChildren: every child start element counts, and the T
			// end tag brings depth to -1 and ends the walk.
			int depth = 0;
			do {
				int event = xis.next();
				if (event == XMLStreamConstants.END_ELEMENT) {
					--depth;
					if ("LS".equals(xis.getLocalName()))
						inLS = false;
					else if ("TMS".equals(xis.getLocalName()))
						inTMS = false;
					
				} else if (event == XMLStreamConstants.START_ELEMENT) {
					if ("LS".equals(xis.getLocalName())) {
						inLS = true;
						++depth;
					} else if (inLS && "TL".equals(xis.getLocalName())) {
						final String label =  xis.getAttributeValue(null, "a32");
						final String defaultString = xis.getAttributeValue(null, "a31");
						if ("true".equals(defaultString))
							term.setDefaultLabel(label);
						allLabels.add(label);
						++depth;
					} else if ("TMS".equals(xis.getLocalName())) {
						inTMS = true;
						++depth;
					} else if (inTMS && "TM".equals(xis.getLocalName())) {
						final String mayHaveChildrenString = xis.getAttributeValue(null, "a69");
						if (mayHaveChildrenString != null) {
							final boolean mayHaveChildren = Boolean
									.parseBoolean(mayHaveChildrenString);
							term.setMayHaveChildren(mayHaveChildren);
						} else {
							// A TM without a69 counts as having no children, so getLabelToTerm
							// never queries below it.
							term.setMayHaveChildren(false);
						}
						
						++depth;
						
					} else
						++depth;
				}
			} while (depth >= 0);
			
			term.setAllLabels(allLabels);
			
			terms.add(term);
			log.info("Received term with uuid = [" + term.getUuid() + "], id = [" + term.getId() + "] and allLabels = [" + allLabels + "]");
			// Moves from the T end tag to the next T, or to the TermStore end, which ends the
			// loop.
			xis.nextTag();
		}

		return terms;
	}

	/**
	 * Collects the whole term tree of a field's term set breadth-first, then maps each label to
	 * its term. With an anchor only the anchor's subtree is mapped; otherwise every collected term
	 * is.
	 */
	@Override
	public Map<String, MspTerm> getLabelToTerm(final String projectPath,
											   final MspListField listField,
											   final Integer languageId) {
		final String termStoreId = listField.getTermStoreId();
		final String termSetId = listField.getTermSetId();
		final String anchorId = listField.getAnchorId();

		Map<String, MspTerm> idToTerm = new HashMap<>();

		List<MspTerm> terms = getChildTermsInTermSet(projectPath, termStoreId, termSetId, languageId);
		Set<String> termIdsLeft = new HashSet<>();
		populateTermContainers(terms, termIdsLeft, idToTerm);


		// Get children recursively + terms containers
		while (termIdsLeft.size() > 0) {
			// Reuse terms and empty it
			terms.clear();
			// One request per term with possible children. Example: if level one yields A (with
			// children) and B (without), the next round queries only A, and the loop ends once no
			// new term reports children.
			for (String termId : termIdsLeft) {
				if(log.isDebugEnabled()) log.debug("Querying children of term id [" + termId + "]");
				List<MspTerm> currTerms = getChildTermsInTerm(projectPath, termStoreId, termSetId, termId, languageId);
				MspTerm parentTerm = idToTerm.get(termId);
				// The parent is always present, since populateTermContainers put every id in
				// termIdsLeft into idToTerm.
				parentTerm.setChildren(currTerms);
				terms.addAll(currTerms);
			}
			termIdsLeft.clear();
			populateTermContainers(terms, termIdsLeft, idToTerm);
		}

		// Get label to term map
		Map<String, MspTerm> labelToTerm = new HashMap<>();
		// When anchorId passes this test, only the anchor term and its descendants contribute
		// labels. An anchor id missing from idToTerm leaves the map empty and logs a warning.
		if(anchorId != null && !"00000000-0000-0000-0000-000000000000".equals(anchorId)) {
			if(log.isDebugEnabled()) {
				log.debug("Case anchorId set, anchorId = [" + anchorId + "]");
				for(MspTerm mspTerm : idToTerm.values()) {
					log.debug("idToTerm contains term: uuid = [" + mspTerm.getUuid() + "]; labels = [" + mspTerm.getAllLabels() + "]");
				}
			}
			MspTerm anchorTerm = idToTerm.get(anchorId);
			if (anchorTerm != null) {
				if(log.isDebugEnabled()) {
					log.debug("Found anchorTerm [" + anchorTerm.getUuid() + "] with labels [" + anchorTerm
							.getAllLabels() + "]");
				}
				addChildTerms(anchorTerm, labelToTerm);
			} else {
				log.warn("Found no anchorTerm for termStoreId [" + termStoreId + "], termSetId [" + termSetId + "] and " +
						"anchorId [" + anchorId + "]");
			}
		} else {
			// A label shared by two terms keeps whichever term is written last, in HashMap
			// iteration order.
			for(MspTerm mspTerm : idToTerm.values()) {
				List<String> labels = mspTerm.getAllLabels();
				for(String label : labels) {
					labelToTerm.put(label, mspTerm);
				}
			}
		}
		if (log.isDebugEnabled()) for (String label : labelToTerm.keySet()) {
			log.debug("Found term [" + label + "] with id [" + labelToTerm.get(label).getId() + "]");
		}
		return labelToTerm;
	}

	/**
	 * Registers every term by uuid and queues those reporting possible children for the next
	 * round. A uuid seen again replaces the earlier entry.
	 */
	private void populateTermContainers(List<MspTerm> terms,
									 Set<String> termIdsLeft,
									 Map<String, MspTerm> idToTerm) {
		for(MspTerm term : terms) {
			if(term.isMayHaveChildren()) {
				termIdsLeft.add(term.getUuid());
			}
			idToTerm.put(term.getUuid(), term);
		}
	}

	/**
	 * Adds the term's own labels, then recurses into the children set by getLabelToTerm.
	 * Descendant labels overwrite equal labels of ancestors.
	 */
	private void addChildTerms(MspTerm term,
						 Map<String, MspTerm> labelToTerm) {
		List<String> allLabels = term.getAllLabels();
		for(String label : allLabels) {
			labelToTerm.put(label, term);
		}

		List<MspTerm> childTerms = term.getChildren();
		if(childTerms != null) {
			for(MspTerm childTerm : childTerms) {
				addChildTerms(childTerm, labelToTerm);
			}
		}
	}

	/**
	 * Uses only the direct children of the term set, queried with language id 3079. Deeper terms
	 * cannot be matched here, unlike in getLabelToTerm.
	 */
	@Override
	public String getTaxonomyMultiString(final String projectPath,
										 final MspListField mspListField,
										 final Set<String> labels) {
		final String termStoreId = mspListField.getTermStoreId();
		final String termSetId = mspListField.getTermSetId();
		final Integer languageId = 3079;
		List<MspTerm> terms = getChildTermsInTermSet(projectPath, termStoreId, termSetId, languageId);
		Map<String, MspTerm> labelToTerm = new HashMap<>();
		for(MspTerm term : terms) {
			for(String label : term.getAllLabels()) {
				labelToTerm.put(label, term);
			}
		}
		return getTaxonomyMultiStringGivenTerms(projectPath, labelToTerm, labels);
	}
	

	/**
	 * Labels are sorted first, so the output does not depend on the order of the set. Example:
	 * labels {"B","A"} give "-1;#dA|uA;#-1;#dB|uB", where dA and uA are A's default label and
	 * uuid. Unknown labels are skipped, and an empty set gives "".
	 */
	@Override
	public String getTaxonomyMultiStringGivenTerms(final String projectPath,
												   final Map<String, MspTerm> labelToTerm,
												   final Set<String> labels) {
		List<String> labelsList = new ArrayList<>();
		for(String label : labels) {
			labelsList.add(label);
		}
		Collections.sort(labelsList);
		
		String resultString = "";
		boolean first = true;
		for(String label : labelsList) {
			MspTerm term = labelToTerm.get(label);
			if(term == null) {
				log.warn("Term [" + label + "] not found, will ignore it.");
			} else {
				// Each term is written as -1;#defaultlabel|uuid
			    resultString = resultString + (first ? "" : ";#") + "-1;#" + term.getDefaultLabel() + "|" + term.getUuid();
				first = false;
			}
		}
		return resultString;
	}

	private static String getCharacterContent(XMLStreamReader xis, String tagName) throws XMLStreamException {
		return getCharacterContent(xis, tagName, true);
	}
	
	/**
	 * Acts only when the reader is on tagName; otherwise it returns null without moving. It joins
	 * all text events, because a parser may split text. It returns null for an empty element and
	 * throws on any other event, such as a child element. skipEndTag true moves past the end tag
	 * to the next tag; false leaves the reader on it.
	 */
	private static String getCharacterContent(XMLStreamReader xis, String tagName, boolean skipEndTag) throws XMLStreamException {
		final String localName = xis.getLocalName();
		String result = null;
		if (tagName.equals(localName)) {
			while (xis.hasNext()) {
				xis.next();
				if (xis.getEventType() == XMLStreamReader.END_ELEMENT) {
					if (skipEndTag && xis.hasNext())
						xis.nextTag();
					return result;
				} else if (xis.getEventType() == XMLStreamReader.CHARACTERS) {
					result = result == null ? xis.getText() : result + xis.getText();
				} else {
					throw new IllegalArgumentException("getCharacterContent may only be called, if a node with character content (and nothing else) is expected.");
				}
			}
		}
		return result;
	}

	/**
	 * Sends GetListCollection to the Lists service at the host root. The empty wraps only check
	 * that a root element exists, and process returns null.
	 */
	public void getListCollection() {
		emitSharepointQuery(MSP_SOAP_NS_URI, "GetListCollection", GET_LIST_COLLECTION_WRAPS, new MspQueryProcessor<Void>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
			}

			@Override
			public URI buildURI() {
				return buildListsPathURI("");
			}

			@Override
			public Void process(XMLStreamReader xis) throws Exception {
				return null;
			}
		});		
	}
	
	/**
	 * Opens Envelope, Body and the method element, leaving three elements open for writeQueryXml
	 * to write into. finishEnvelopeAndCloseWriter closes exactly three, so whatever a processor
	 * writes must be balanced.
	 */
	private XMLStreamWriter openStreamWriterAndStartEnvelope(OutputStream outputStream, String namespaceUri, String method) throws XMLStreamException {
		XMLStreamWriter xsw = XOF.createXMLStreamWriter(outputStream);
		xsw.setNamespaceContext(MSP_SOAP_NAMESPACE_CONTEXT);
		xsw.writeStartDocument();

		xsw.writeStartElement(SOAP_ENVELOPE_NS_URI, "Envelope");
		xsw.writeNamespace("soap", SOAP_ENVELOPE_NS_URI);
		xsw.writeNamespace("msp", MSP_SOAP_NS_URI);

		xsw.writeStartElement(SOAP_ENVELOPE_NS_URI, "Body");
		xsw.writeStartElement(namespaceUri, method);
		return xsw;
	}
	
	private void finishEnvelopeAndCloseWriter(XMLStreamWriter xsw) throws XMLStreamException {
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndElement();
		xsw.writeEndDocument();

		// Closing the writer does not close the underlying stream, so the caller still owns it.
		xsw.close();
	}
	
	/**
	 * Opens the atom entry root and declares d and m. writeQueryXml may then still add attributes
	 * to entry, because no child has been written yet.
	 */
	private XMLStreamWriter openStreamWriterForRestXmlPayload( 
			ByteArrayOutputStream byteArrayOutputStream ) throws XMLStreamException {
		XMLStreamWriter xsw = XOF.createXMLStreamWriter(byteArrayOutputStream);
		xsw.setNamespaceContext(W3C_ATOM_NAMESPACE_CONTEXT);
		xsw.writeStartDocument();
		
		xsw.writeStartElement(W3C_ATOM_NS_URI, "entry");
		xsw.writeNamespace("d", MS_DATASERVICES_NS_URI);
		xsw.writeNamespace("m", MS_METADATA_NS_URI);
		return xsw;
	}
	
	private void finishStreamWriterForRestXml(XMLStreamWriter xsw) throws XMLStreamException {
		xsw.writeEndElement();
		xsw.writeEndDocument();

		xsw.close();
	}

	private void printPayloadToDebug(byte[] payload) {
		if (log.isDebugEnabled()) {
			try {
				log.debug("payload = [{}]", new String(payload, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				log.error("UTF-8 not found", e);
			}
		}
	}

	/**
	 * Same flow as emitSharepointQuery, but the request body is written to a file in
	 * tempRepository and posted from there. Any failure, including a DAOException from inside,
	 * reaches the caller wrapped in a RuntimeException.
	 */
	private <T> T emitTmpFileSharepointQuery(String namespaceUri, String fct, String[] wraps,
			MspQueryProcessor<T> queryProcessor) {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();

		File tmpFile = null;
		try {
			File tempRepositoryFile = new File(tempRepository);
			tmpFile = File.createTempFile("mspTmpFile", "", tempRepositoryFile);
			// The file stream is closed before posting, so the FileEntity reads a complete
			// document.
			try (OutputStream outputStream = new FileOutputStream(tmpFile)) {
				XMLStreamWriter xsw = openStreamWriterAndStartEnvelope(outputStream, namespaceUri, fct);
				queryProcessor.writeQueryXml(xsw);
				finishEnvelopeAndCloseWriter(xsw);
			}

			URI uri = queryProcessor.buildURI();
			if (log.isDebugEnabled()) {
				log.debug("Querying URI [" + uri + "]");
			}

			if (log.isTraceEnabled()) {
				byte[] encoded = Files.readAllBytes(tmpFile.toPath());
				String s = new String(encoded, "UTF-8");
				log.trace("Payload: [" + s + "]");
			}

			HttpPost post = new HttpPost(uri);
			HttpEntity entity = new FileEntity(tmpFile, ContentType.TEXT_XML.withCharset("UTF-8"));
			post.setEntity(entity);

			synchronized (context) {
				try (CloseableHttpResponse resp = client.execute(post, context)) {
					checkHttpError(uri, resp);
					T ret;

					if (wraps != null) {
						XMLStreamReader xis = null;
						try {
							xis = openXmlResponse(uri, resp, wraps);
							ret = queryProcessor.process(xis);
						} finally {
							if (xis != null)
								closeXmlResponse(xis);
						}
					} else {
						ret = null;
					}
					return ret;
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new DAOException(e);
				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The request file is handed to fileDeleter on success and on failure alike.
			if (tmpFile != null) {
				fileDeleter.deleteFile(tmpFile);
			}
		}
	}

	/**
	 * Builds the SOAP body in memory, then POSTs it as text/xml in UTF-8 to processor.buildURI().
	 * The response must pass checkHttpError and, when wraps is non-null, the wrapper path.
	 * RuntimeExceptions pass through, and other exceptions become DAOException.
	 */
	private <T> T emitSharepointQuery(String namespaceUri, String fct, String[] wraps, MspQueryProcessor<T> queryProcessor) {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			XMLStreamWriter xsw = openStreamWriterAndStartEnvelope(bos, namespaceUri, fct);
			queryProcessor.writeQueryXml(xsw);
			finishEnvelopeAndCloseWriter(xsw);
		}
		catch (Exception e) {
			throw new DAOException(e);
		}

		// The payload is complete before buildURI runs, so a URI error never leaves a half-written
		// request behind.
		byte[] payload = bos.toByteArray();
		
		printPayloadToDebug(payload);
		
		URI uri = queryProcessor.buildURI();

		if (log.isDebugEnabled()) {
			log.debug("Querying URI [" + uri + "]");
		}

		HttpPost post = new HttpPost(uri);
		HttpEntity entity = new ByteArrayEntity(payload, ContentType.TEXT_XML.withCharset("UTF-8"));
		post.setEntity(entity);
		synchronized (context) {
			try (CloseableHttpResponse resp = client.execute(post, context)) {
				checkHttpError(uri, resp);
				T ret;

				if (wraps != null) {
					XMLStreamReader xis = null;
					try {
						xis = openXmlResponse(uri, resp, wraps);
						ret = queryProcessor.process(xis);
					} finally {
						if (xis != null)
							closeXmlResponse(xis);
					}
				} else {
					ret = null;
				}
				return ret;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new DAOException(e);
			}
		}
	}
	
	
	/**
	 * Changes fields of one list item through a REST MERGE. The body is an atom entry whose
	 * category term and m:type both carry the entity type name, with each value as a d: element.
	 */
	@Override
	public void updateListItemRest(final String projectPath, final String listItemEntityTypeFullName,
			final String listId, final String itemId, final Map<String, String> attributeToValue) {
		emitRestSharepointPost(new MspQueryProcessor<Void>() {
			@Override
			public void writeQueryXml(XMLStreamWriter xsw) throws Exception {
				// This attribute belongs to the entry element opened by
				// openStreamWriterForRestXmlPayload. It must be written before any child element,
				// or the writer can no longer attach it.
				xsw.writeAttribute(MS_METADATA_NS_URI, "type", listItemEntityTypeFullName);

					xsw.writeStartElement(W3C_ATOM_NS_URI, "category");
					xsw.writeAttribute("term", listItemEntityTypeFullName);
					xsw.writeAttribute("scheme", MS_DATASERVICES_SCHEME_URL);
					xsw.writeEndElement();

					xsw.writeStartElement(W3C_ATOM_NS_URI, "content");
					xsw.writeAttribute("type", "application/xml");
						xsw.writeStartElement(MS_METADATA_NS_URI, "properties");
						for(String attribute : attributeToValue.keySet()) {
							xsw.writeStartElement(MS_DATASERVICES_NS_URI, attribute);
							xsw.writeCharacters(attributeToValue.get(attribute));
							xsw.writeEndElement();
						}
						xsw.writeEndElement();
					xsw.writeEndElement();
			}

			@Override
			public URI buildURI() {
				return buildRestURI(projectPath, "web/lists/getbyid('" + listId + "')/items(" + itemId + ")", null);
			}

			@Override
			public Void process(XMLStreamReader xis) throws Exception {
				return null;
			}
		});
	}

	/**
	 * GETs the processor's URI and parses the reply through processXmlResponse. Every failure,
	 * DAOException included, is wrapped in RuntimeException.
	 */
	private <T> T emitRestSharepointGet(String[] wraps, MspQueryProcessor<T> queryProcessor) {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();

		URI uri = queryProcessor.buildURI();
		if (log.isDebugEnabled()) {
			log.debug("Querying URI [" + uri + "]");
		}

		HttpGet get = new HttpGet(uri);

		synchronized (context) {
			try (CloseableHttpResponse response = client.execute(get, context)) {
				return processXmlResponse(uri, wraps, response, queryProcessor);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * POSTs an atom entry with X-HTTP-Method MERGE, so the server treats the request as a partial
	 * update. IF-MATCH "*" applies it regardless of the item's current version. The reply body is
	 * never parsed, because wraps is passed as null.
	 */
	private <T> T emitRestSharepointPost(MspQueryProcessor<T> queryProcessor) {
		HttpClientContext context = getClientContext();
		CloseableHttpClient client = getHttpClient();

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			XMLStreamWriter xsw = openStreamWriterForRestXmlPayload(byteArrayOutputStream);
			queryProcessor.writeQueryXml(xsw);
			finishStreamWriterForRestXml(xsw);
		} catch (Exception e) {
			throw new DAOException(e);
		}

		byte[] payload = byteArrayOutputStream.toByteArray();

		printPayloadToDebug(payload);

		URI uri = queryProcessor.buildURI();

		if (log.isDebugEnabled()) {
			log.debug("Querying URI [" + uri + "]");
		}

		HttpPost post = new HttpPost(uri);
		ContentType contentType = ContentType.parse("application/atom+xml;odata=verbose;charset=utf-8");
		HttpEntity entity = new ByteArrayEntity(payload, contentType);

		post.setHeader("X-HTTP-Method", "MERGE");
		post.setHeader("IF-MATCH", "*");

		post.setEntity(entity);
		synchronized (context) {
			try (CloseableHttpResponse response = client.execute(post, context)) {
				return processXmlResponse(uri, null, response, queryProcessor);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A 204 reply returns null without reading a body. Otherwise, with non-null wraps, the
	 * processor gets a reader on the root element, whatever the wraps contain.
	 */
	private static <T> T processXmlResponse(URI uri, String[] wraps, CloseableHttpResponse response, MspQueryProcessor<T> queryProcessor) {
		try {
			checkHttpError(uri, response);
			
			int statusCode = response.getStatusLine().getStatusCode();
			
			if(statusCode == HttpStatus.SC_NO_CONTENT) {
				return null;
			} else {
				T ret;
	
				if (wraps != null) {
					XMLStreamReader xis = null;
					try {
						xis = openXmlResponse(uri, response, new String[0]);
						ret = queryProcessor.process(xis);
					} finally {
						if (xis != null)
							closeXmlResponse(xis);
					}
				} else {
					ret = null;
				}
				return ret;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
	
	
	/**
	 * This and the two methods below hand a job to oneTimeScheduler and return the job's UUID as a
	 * string without waiting for it to run.
	 */
	public String triggerExportPlanningNotificationOrdersToMsp(Long organisationPersonId, Long networkId, String mspProjectPath, List<Long> workflowEntityIds) {
		Callable<Void> job = new PlanningNotificationOrderMspExportCallable(planningNotificationService, organisationPersonId, networkId, mspProjectPath, workflowEntityIds);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportPlanningNotificationReportToMsp(Long organisationPersonId, String jobId, String mspDestUrl) {
		Callable<Void> job = new PlanningReportMspExportCallable(planningNotificationService, organisationPersonId, jobId, mspDestUrl);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}
	
	public String triggerExportDocumentsToMspNow() {
		Callable<Void> job = new NightlyDocumentCallable(documentService);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Formats in the Europe/Vienna time zone, using the pattern stored under "yearToSecondFormat"
	 * in the message bundle. A null input gives null.
	 */
	public static String formatMspUtcMillis(Long utcMillis) {
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		final String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
		final String dateString = utcMillis != null 
				? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern)
				: null;
		return dateString;
	}

	/**
	 * Same as formatMspUtcMillis, but the input is in seconds, which DateHelper.formatUtcSeconds
	 * takes as a double.
	 */
	public static String formatMspUtcSecondsMillis(Double utcSeconds) {
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		final String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
		final String dateString = utcSeconds != null 
				? DateHelper.formatUtcSeconds(utcSeconds, "Europe/Vienna", dateFormatPattern)
				: null;
		return dateString;
	}

	@Override
	public String getRelativeMspUrl(String absoluteMspUrl) {
		final String baseUrlString = baseUrl.toString();
		if (absoluteMspUrl.startsWith(baseUrlString)) {
			String postfix = absoluteMspUrl.substring(baseUrlString.length());
			if (!postfix.startsWith("/"))
				postfix = "/" + postfix;
			return postfix;
		}
		log.warn("Did not find msp base url [" + baseUrlString + "] as prefix of absolute url ["
				+ absoluteMspUrl + "]; will leave it unchanged.");
		return absoluteMspUrl;
	}

	@Override
	public String getAbsoluteMspUrl(String relativeMspUrl) {
		if (relativeMspUrl.startsWith("http")) {
			log.warn("getAbsoluteMspUrl was feeded with absolute url ["
					+ relativeMspUrl + "]; will do nothing about it.");
			return relativeMspUrl;
		}
		String result = baseUrl.toString();
		if (!result.endsWith("/"))
			result += "/";
		result += relativeMspUrl.startsWith("/") ? relativeMspUrl.substring(1) : relativeMspUrl;
		return result;
	}
	
}
