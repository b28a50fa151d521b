/*
 * Serves the organisation and consortium screens: search lists, create and edit forms, similarity
 * lookups, saving, deletion with in-use hints, linking to networks and PDF list exports. Apart
 * from getOrganisation and the setters, each public method reaches the SecurityHelper check on the
 * caller's organisationPersonId, and most then ask ActionDAO which actions that person holds, per
 * network or globally, throwing SecurityException when a needed one is missing. Read paths collect
 * ids first, fetch networks and action sets as bulk maps, and then build OrganisationInfo objects
 * whose action names are the union over each organisation's networks. Organisations and
 * consortiums are both Organisation objects told apart by the consortium flag, so paired public
 * methods delegate to shared private implementations that take the flag and the show/edit actions
 * to test.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.ConsortiumMember;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkOrganisation;
import at.cdes.api.dto.Organisation;
import at.cdes.api.guiService.OrganisationService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.joinDto.OrganisationDeleteJoin;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.organisation.compositeDto.OrganisationInfo;
import at.cdes.api.organisation.compositeDto.OrganisationSearchInfo;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.ConsortiumMemberDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.NetworkOrganisationDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.unionComponent.OrganisationDeleteUnionComponent;
import at.cdes.impl.export.organisation.ConsortiumListExporter;
import at.cdes.impl.export.organisation.ConsortiumListPdfCallable;
import at.cdes.impl.export.organisation.OrganisationListExporter;
import at.cdes.impl.export.organisation.OrganisationListPdfCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetterMap;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrganisationServiceImpl implements OrganisationService {
    /**
     * Used only for the debug output in getOrganisationInUseHints.
     */
    private static final Logger log = LoggerFactory.getLogger(OrganisationServiceImpl.class);

    /**
     * All collaborators arrive through the setters below and start null. The service methods
     * dereference the DAOs, exporters, scheduler and person service without checks, so those
     * setters must run before the first call.
     */
    private ActionDAO actionDAO = null;
    private ConsortiumListExporter consortiumListExporter = null;
    private ConsortiumMemberDAO consortiumMemberDAO = null;
    private NetworkDAO networkDAO = null;
    private NetworkOrganisationDAO networkOrganisationDAO = null;
    /**
     * Runs the export callables built by the two trigger methods; the UUID it hands back is
     * returned to the caller as the job handle.
     */
    private IOneTimeScheduler oneTimeScheduler = null;
    private OrganisationDAO organisationDAO = null;
    private OrganisationListExporter organisationListExporter = null;
    private OrganisationPersonDAO organisationPersonDAO = null;
    /**
     * Halved with integer division before every batched QueryHelper call, so 1000 becomes 500 and
     * a value of 1 becomes 0.
     */
    private int sqlQueryBatchSize;
    /**
     * Copied unchanged into every OrganisationSearchInfo; it stays null if its setter is never
     * called, and the null is passed through as is.
     */
    private Boolean enableAutoInitSearch;
    /**
     * Read only when building the organisation and consortium export callables.
     */
    private Boolean enableCustomerLogo;
    private String costumerLabel;
    /**
     * Copied as is into both search infos, next to the caller's own global
     * ADMINISTRATE_CERTIFICATE action, so the client receives both the configuration switch and
     * the person's right.
     */
    private Boolean certificateAdministrationGlobal;
    /**
     * Used only by deleteOrganisation, which removes each person of a deleted organisation through
     * this service, passing the caller's organisationPersonId along.
     */
    private PersonService personService;

    public void setActionDAO(final ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }

    public void setConsortiumListExporter(final ConsortiumListExporter consortiumListExporter) {
        this.consortiumListExporter = consortiumListExporter;
    }

    public void setConsortiumMemberDAO(final ConsortiumMemberDAO consortiumMemberDAO) {
        this.consortiumMemberDAO = consortiumMemberDAO;
    }

    public void setNetworkDAO(final NetworkDAO networkDAO) {
        this.networkDAO = networkDAO;
    }

    public void setNetworkOrganisationDAO(final NetworkOrganisationDAO networkOrganisationDAO) {
        this.networkOrganisationDAO = networkOrganisationDAO;
    }

    public void setOneTimeScheduler(final IOneTimeScheduler oneTimeScheduler) {
        this.oneTimeScheduler = oneTimeScheduler;
    }

    public void setOrganisationDAO(final OrganisationDAO organisationDAO) {
        this.organisationDAO = organisationDAO;
    }

    public void setOrganisationListExporter(final OrganisationListExporter organisationListExporter) {
        this.organisationListExporter = organisationListExporter;
    }

    public void setOrganisationPersonDAO(final OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
        this.sqlQueryBatchSize = sqlQueryBatchSize;
    }

    public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) {
        this.enableAutoInitSearch = enableAutoInitSearch;
    }

    public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
        this.enableCustomerLogo = enableCustomerLogo;
    }

    public void setCostumerLabel(String costumerLabel) {
        this.costumerLabel = costumerLabel;
    }

    public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) {
        this.certificateAdministrationGlobal = certificateAdministrationGlobal;
    }

    /**
     * Plain lookup by id with no principal or action check, unlike the other read methods.
     */
    public Organisation getOrganisation(Long organisationId) {
        return organisationDAO.get(organisationId);
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    /**
     * Both checks run before anything is read: first the SecurityHelper check on the id, then the
     * global gate that requires NETWORK_SECTION_OVERVIEW or SUPER_ADMIN_RIGHT.
     */
    public OrganisationSearchInfo getOrganisationSearchInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        checkForGlobalNetworkActions(organisationPersonId);

        OrganisationSearchInfo searchInfo = new OrganisationSearchInfo();
        searchInfo.setNetworkId(networkId);

        List<Network> administratedNetworks = networkDAO.getNetworksToAdmin(organisationPersonId);
        searchInfo.setAdministratedNetworks(administratedNetworks);
        // Only the administrated networks go to the client; the general network list is explicitly
        // left null.
        searchInfo.setNetworks(null);

        // The false flag asks for organisation names only; the consortium variant passes null and
        // splits the result itself.
        List<Organisation> organisations = organisationDAO.getNetworkOrganisationNames(networkId, false);
        searchInfo.setOrganisations(organisations);

        // Only EDIT_ORGANISATION is asked for, and only for this one network. If the person holds
        // it in network 7, networkActionMap becomes {EDIT_ORGANISATION's name: true}; an action
        // the person lacks gets no key at all rather than false.
        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkId,
                Action.EDIT_ORGANISATION);

        Map<String, Boolean> networkActionMap = new HashMap<String, Boolean>();
        Set<Action> networkActions = networkIdToActions.get(networkId);
        if (networkActions != null) {
            for (Action action : networkActions) {
                networkActionMap.put(action.getName(), true);
            }
        }

        // The global lookup is limited to ADMINISTRATE_CERTIFICATE, so the resulting name set is
        // either empty or holds just that action's name.
        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.ADMINISTRATE_CERTIFICATE);
        searchInfo.setGlobalActions(ActionHelper.convertEnumToString(globalActions));
        searchInfo.setEnableAutoInitSearch(enableAutoInitSearch);
        searchInfo.setNetworkActions(networkActionMap);
        searchInfo.setCertificateAdministrationGlobal(certificateAdministrationGlobal);

        return searchInfo;
    }

    /**
     * Same flow as getOrganisationSearchInfo, but it loads names of both kinds with one DAO call
     * and tests EDIT_CONSORTIUM instead of EDIT_ORGANISATION.
     */
    public OrganisationSearchInfo getConsortiumSearchInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        checkForGlobalNetworkActions(organisationPersonId);

        OrganisationSearchInfo searchInfo = new OrganisationSearchInfo();
        searchInfo.setNetworkId(networkId);

        List<Network> administratedNetworks = networkDAO.getNetworksToAdmin(organisationPersonId);
        searchInfo.setAdministratedNetworks(administratedNetworks);
        searchInfo.setNetworks(null);

        // The flag is passed as null here, and the loop below sorts each row by isConsortiumFlag
        // into two separate lists, so a single query fills both the organisation and the
        // consortium list.
        List<Organisation> organisationsAndConsortiums = organisationDAO.getNetworkOrganisationNames(networkId, null);
        List<Organisation> organisations = new ArrayList<Organisation>();
        List<Organisation> consortiums = new ArrayList<Organisation>();

        for (Organisation organisationOrConsortium : organisationsAndConsortiums) {
            if (organisationOrConsortium.isConsortiumFlag()) {
                consortiums.add(organisationOrConsortium);
            } else {
                organisations.add(organisationOrConsortium);
            }
        }

        searchInfo.setOrganisations(organisations);
        searchInfo.setConsortiums(consortiums);

        // Only EDIT_CONSORTIUM is requested, so networkActionMap holds at most that one name
        // mapped to true.
        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkId,
                Action.EDIT_CONSORTIUM);

        Map<String, Boolean> networkActionMap = new HashMap<String, Boolean>();
        Set<Action> networkActions = networkIdToActions.get(networkId);
        if (networkActions != null) {
            for (Action action : networkActions) {
                networkActionMap.put(action.getName(), true);
            }
        }

        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.ADMINISTRATE_CERTIFICATE);
        searchInfo.setGlobalActions(ActionHelper.convertEnumToString(globalActions));
        searchInfo.setEnableAutoInitSearch(enableAutoInitSearch);
        searchInfo.setNetworkActions(networkActionMap);
        searchInfo.setCertificateAdministrationGlobal(certificateAdministrationGlobal);

        return searchInfo;
    }

    @Override
    public List<OrganisationInfo> getOrganisationJoins(OrganisationSearchModel searchModel) {
        return getOrganisationJoinsImpl(searchModel, false);
    }

    @Override
    public List<OrganisationInfo> getConsortiumJoins(OrganisationSearchModel searchModel) {
        return getOrganisationJoinsImpl(searchModel, true);
    }

    /**
     * Runs the search, then fills in networks and actions in bulk instead of row by row:
     * consortium members (consortium searches only), networks for every result and member id, and
     * finally one action lookup over all of those networks. Each result's action names are the
     * union over its own networks. Members receive their networks but no actions.
     */
    private List<OrganisationInfo> getOrganisationJoinsImpl(OrganisationSearchModel searchModel, boolean consortiumFlag) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // The global NETWORK_SECTION_OVERVIEW/SUPER_ADMIN_RIGHT gate guards the search lists, just
        // as it guards both exports below.
        checkForGlobalNetworkActions(organisationPersonId);

        List<OrganisationInfo> organisationInfos = new ArrayList<OrganisationInfo>();
        // Execute search
        List<OrganisationJoin> organisationJoins = organisationDAO.getOrganisationJoins(searchModel, consortiumFlag);

        // Collecting and remembering organisationIds
        List<Long> organisationIds = new ArrayList<Long>();

        // The ids keep the search order and serve as the input for the batched member lookup.
        for (OrganisationJoin organisationJoin : organisationJoins) {
            organisationIds.add(organisationJoin.getOrganisationId());
        }

        // Collecting consortium members
        final Map<Long, List<OrganisationJoin>> consortiumIdToMemberJoins;
        // For consortium searches the map goes from consortium id to its member joins.
        // Organisation searches use an empty map, so the merging and output loops below run
        // unchanged and simply find no members.
        if (consortiumFlag) {
            // The search was on consortiums, we need to collect the members as well.

            consortiumIdToMemberJoins = QueryHelper.executeDAOGetter(organisationIds, sqlQueryBatchSize / 2,
                    new BatchedDAOGetterMap<List<OrganisationJoin>, Long>() {
                        @Override
                        public Map<Long, List<OrganisationJoin>> execute(List<Long> ids) {
                            return organisationDAO.getMemberJoinsByConsortiums(ids);
                        }
                    });
        } else {
            // Search only on normal organisations, no member organisations required.

            consortiumIdToMemberJoins = new HashMap<Long, List<OrganisationJoin>>();
        }

        // Collecting all organisationIds that we need in order to create the output efficiently.

        Set<Long> allOrganisationIds = new HashSet<Long>();
        // The set merges result and member ids, so an id that shows up both as a result and as a
        // member is fetched once. For example, results 10 and 20 with members 11 and 20 give {10,
        // 11, 20}.
        allOrganisationIds.addAll(organisationIds);

        for (List<OrganisationJoin> memberJoins : consortiumIdToMemberJoins.values()) {
            for (OrganisationJoin memberJoin : memberJoins) {
                allOrganisationIds.add(memberJoin.getOrganisationId());
            }
        }

        // Efficiently loading networks for relevant organisations.

        List<Long> allOrganisationIdsList = new ArrayList<Long>();
        // Copied into a list because the batched getter is called with List arguments.
        allOrganisationIdsList.addAll(allOrganisationIds);
        Map<Long, List<Network>> organisationIdToNetworks = QueryHelper
                .executeDAOGetter(allOrganisationIdsList, sqlQueryBatchSize / 2,
                        new BatchedDAOGetterMap<List<Network>, Long>() {
                            @Override
                            public Map<Long, List<Network>> execute(List<Long> ids) {
                                return networkDAO.getNetworksByOrganisations(ids);
                            }
                        });

        // Collecting all involved networkIds and determining all actions for them in this context.

        List<Long> networkIds = ContainerHelper.getIdsFromMultiMapAsList(organisationIdToNetworks);
        // ContainerHelper collects the network ids from all fetched network lists, and the four
        // organisation actions are requested for them in one call. With no network ids the DAO is
        // skipped and an empty map is used, so every row ends up with an empty action set.
        Map<Long, Set<Action>> networkIdToActions;
        if (networkIds != null && networkIds.size() > 0) {
            networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds,
                    Action.DELETE_ORGANISATION, Action.EDIT_ORGANISATION, Action.SHOW_ORGANISATION,
                    Action.REFERENCE_ORGANISATION);
        } else {
            networkIdToActions = new HashMap<Long, Set<Action>>();
        }

        // Constructing the output.

        for (OrganisationJoin organisationJoin : organisationJoins) {
            // An organisation that has no entry in the network map gets a fresh empty list, so
            // setNetworks never receives null from this path.
            Long organisationId = organisationJoin.getOrganisationId();

            // Determine networks that are involved for the current organisation.

            List<Network> networks = organisationIdToNetworks.containsKey(organisationId) ? organisationIdToNetworks
                    .get(organisationId) : new ArrayList<Network>();
            // Construct the "members" part in case this is a consortium

            List<OrganisationJoin> memberJoins = consortiumIdToMemberJoins.get(organisationId);
            List<OrganisationInfo> memberInfos = new ArrayList<OrganisationInfo>();
            // memberJoins is null for organisation searches and for consortiums without members;
            // in both cases members stays an empty list, never null.
            if (memberJoins != null) {
                for (OrganisationJoin memberJoin : memberJoins) {
                    Long memberId = memberJoin.getOrganisationId();
                    List<Network> memberNetworks = organisationIdToNetworks.get(memberId);

                    OrganisationInfo memberInfo = new OrganisationInfo();
                    memberInfo.setOrganisationJoin(memberJoin);
                    memberInfo.setNetworks(memberNetworks != null ? memberNetworks : new ArrayList<Network>());

                    memberInfos.add(memberInfo);
                }
            }

            OrganisationInfo organisationInfo = new OrganisationInfo();
            organisationInfo.setOrganisationJoin(organisationJoin);
            organisationInfo.setMembers(memberInfos);
            organisationInfo.setNetworks(networks);

            // Compute the actions available for this organisation join (taken from the networkIdToActions map)

            Set<Action> actions = new HashSet<Action>();

            // The action sets of all of this organisation's networks are combined. Network 1 with
            // {SHOW, EDIT} and network 2 with {SHOW, DELETE} give {SHOW, EDIT, DELETE}, and a
            // network without an entry in the map adds nothing.
            if (networks != null) {
                for (Network network : networks) {
                    Long networkId = network.getId();
                    Set<Action> currActions = networkIdToActions.get(networkId);
                    if (currActions != null) {
                        actions.addAll(currActions);
                    }
                }
            }

            // Enum values become name strings here, because the client works with names.
            organisationInfo.setActions(ActionHelper.convertEnumToString(actions));

            organisationInfos.add(organisationInfo);
        }
        return organisationInfos;
    }

    /**
     * Organisation creation: SHOW_ORGANISATION or EDIT_ORGANISATION in the target network is
     * enough.
     */
    public OrganisationInfo getOrganisationCreateInfo(Long organisationPersonId, Long networkId) {
        return getOrganisationCreateInfoImpl(organisationPersonId, networkId, false, Action.SHOW_ORGANISATION,
                Action.EDIT_ORGANISATION);
    }

    /**
     * Consortium creation uses the consortium show/edit pair instead.
     */
    public OrganisationInfo getConsortiumCreateInfo(Long organisationPersonId, Long networkId) {
        return getOrganisationCreateInfoImpl(organisationPersonId, networkId, true, Action.SHOW_CONSORTIUM,
                Action.EDIT_CONSORTIUM);
    }

    /**
     * Edit data for a plain organisation; the impl rejects ids whose stored flag marks a
     * consortium.
     */
    public OrganisationInfo getOrganisationEditInfo(Long organisationPersonId, Long organisationId) {
        return getOrganisationEditInfoImpl(organisationPersonId, organisationId, false, Action.SHOW_ORGANISATION,
                Action.EDIT_ORGANISATION);
    }

    /**
     * Edit data for a consortium; the impl rejects ids whose stored flag is false or null.
     */
    public OrganisationInfo getConsortiumEditInfo(Long organisationPersonId, Long organisationId) {
        return getOrganisationEditInfoImpl(organisationPersonId, organisationId, true, Action.SHOW_CONSORTIUM,
                Action.EDIT_CONSORTIUM);
    }

    /**
     * Nothing exists yet to take networks from, so permission is judged only on the network the
     * new entry will go into. Six actions are fetched, but only the showAction/editAction pair
     * passed in decides. The global gate used by the search methods is not applied here.
     */
    private OrganisationInfo getOrganisationCreateInfoImpl(Long organisationPersonId, Long networkId,
            boolean consortiumFlag, Action showAction, Action editAction) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        List<Long> allNetworkIdsList = new ArrayList<Long>();
        allNetworkIdsList.add(networkId);
        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
                allNetworkIdsList, Action.SHOW_ORGANISATION, Action.EDIT_ORGANISATION, Action.SHOW_CONSORTIUM,
                Action.EDIT_CONSORTIUM, Action.SHOW_PERSON, Action.EDIT_PERSON);

        // Checking for relevant actions.

        boolean hasShowAction = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, showAction);
        boolean hasEditAction = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, editAction);

        // Either of the two actions is enough; only when both are missing is SecurityException
        // thrown.
        if (hasShowAction == false && hasEditAction == false) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege ["
                    + showAction + "] or [" + editAction + "] to get data for creating an "
                    + (consortiumFlag ? "consortium" : "organisation") + " in network [" + networkId + "]");
        }

        // Fetching data for creating the organisation.
        OrganisationInfo organisationInfo = new OrganisationInfo();
        // The returned info carries only the names of all entries of the same kind, fetched with a
        // null network id; it has no join, networks or actions.
        List<Organisation> organisations = organisationDAO.getNetworkOrganisationNames(null, consortiumFlag);
        organisationInfo.setOrganisations(organisations);
        return organisationInfo;
    }

    /**
     * Collects the networks of the organisation and, for consortiums, of its members, and runs one
     * action lookup over all of them. Show or edit in any of those networks passes, so a right
     * held only in a member's network is enough to open a consortium. After the permission check
     * it verifies the stored flag and then builds the info with members (consortium) or person
     * joins (organisation).
     */
    private OrganisationInfo getOrganisationEditInfoImpl(Long organisationPersonId, Long organisationId,
            boolean consortiumFlag, Action showAction, Action editAction) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        // Defining variables to be populated. For efficiently retrieving permissions later on

        Map<Long, List<Network>> memberIdToNetworks = null;
        List<OrganisationJoin> memberJoins = null;

        if (consortiumFlag) {
            // Consortium: Retrieve member networks.
            memberJoins = organisationDAO.getMemberJoinsByConsortiumId(organisationId);
            memberIdToNetworks = getOrganisationToNetworksMap(memberJoins);
        }

        // Retrieve the organisation's own networks
        List<Network> networks = networkDAO.getNetworksByOrganisation(organisationId);

        // Efficiently determine permissions for networks.
        Set<Long> allNetworkIds = new HashSet<Long>();
        // The organisation's own network ids are kept apart, because the top-level action set is
        // built from them alone, while allNetworkIds feeds the shared action lookup.
        List<Long> networkIds = ContainerHelper.getPersistentIdsList(networks);
        allNetworkIds.addAll(networkIds);

        if (consortiumFlag) {
            for (List<Network> memberNetworks : memberIdToNetworks.values()) {
                allNetworkIds.addAll(ContainerHelper.getPersistentIdsList(memberNetworks));
            }
        }

        List<Long> allNetworkIdsList = new ArrayList<Long>();
        allNetworkIdsList.addAll(allNetworkIds);

        Map<Long, Set<Action>> networkIdToActions;

        // With no networks at all the DAO is skipped, and the permission test below runs on an
        // empty map.
        if (allNetworkIdsList.size() == 0) {
            networkIdToActions = new HashMap<Long, Set<Action>>();
        } else {
            networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, allNetworkIdsList,
                    Action.SHOW_ORGANISATION, Action.EDIT_ORGANISATION, Action.SHOW_CONSORTIUM, Action.EDIT_CONSORTIUM,
                    Action.SHOW_PERSON, Action.EDIT_PERSON);
        }

        // Checking for relevant actions.

        boolean hasShowAction = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, showAction);
        boolean hasEditAction = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, editAction);

        if (hasShowAction == false && hasEditAction == false) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege ["
                    + showAction + "] or [" + editAction + "] to access "
                    + (consortiumFlag ? "consortium" : "organisation") + " [" + organisationId + "]");
        }

        // Check for correct "consortiumFlag" usage between organisation / consortium.
        OrganisationJoin organisationJoin = organisationDAO.getOrganisationJoinById(organisationId);
        // A null stored flag counts as false. Calling getConsortiumEditInfo for an organisation
        // whose flag is null compares false with true and throws IllegalArgumentException. This
        // check comes after the permission check, so a mismatched call still has to pass the
        // permission check first.
        boolean fetchedConsortiumFlag = organisationJoin.getOrganisationConsortiumFlag() != null
                && organisationJoin.getOrganisationConsortiumFlag();
        if (fetchedConsortiumFlag != consortiumFlag) {
            throw new IllegalArgumentException("getOrganisationEditInfo received consortiumFlag [" + consortiumFlag
                    + "] and organisationId [" + organisationId
                    + "], however that Organisation has consortiumFlag [" + fetchedConsortiumFlag
                    + "], which is inconsistent to the given consortiumFlag parameter.");
        }

        // Constructing the output data.

        OrganisationInfo organisationInfo = new OrganisationInfo();
        organisationInfo.setOrganisationJoin(organisationJoin);
        organisationInfo.setNetworks(networks);

        if (consortiumFlag) {
            List<OrganisationInfo> memberInfos = new ArrayList<OrganisationInfo>();
            for (OrganisationJoin memberJoin : memberJoins) {
                // Members reuse the same action map, which already includes their networks, so no
                // extra lookup is needed.
                OrganisationInfo memberInfo = constructOrganisationInfo(memberJoin, memberIdToNetworks, networkIdToActions);
                memberInfos.add(memberInfo);
            }

            organisationInfo.setMembers(memberInfos);
        } else {
            // Plain organisations list their person joins; consortiums list members instead and
            // get no person joins.
            List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO
                    .getOrganisationPersonJoinByOrganisation(organisationId);

            organisationInfo.setOrganisationPersonJoins(organisationPersonJoins);
        }

        // Names of all entries of the same kind, fetched with a null network id, as in the create
        // info.
        List<Organisation> organisations = organisationDAO.getNetworkOrganisationNames(null, consortiumFlag);
        organisationInfo.setOrganisations(organisations);

        Set<String> actions = new HashSet<String>();

        // The top-level actions come from the own networks only. If own network 3 grants
        // SHOW_ORGANISATION and member network 8 grants EDIT_CONSORTIUM, the consortium's own set
        // is {SHOW_ORGANISATION}, and only the member in network 8 carries EDIT_CONSORTIUM.
        for (Long networkId : networkIds) {
            if (networkIdToActions.containsKey(networkId)) {
                actions.addAll(ActionHelper.convertEnumToString(networkIdToActions.get(networkId)));
            }
        }

        organisationInfo.setActions(actions);

        return organisationInfo;
    }

    /**
     * Extracts the ids and fetches their networks through QueryHelper using half the batch size.
     * An organisation may be missing from the returned map, so callers test with containsKey or
     * for null before use.
     */
    private Map<Long, List<Network>> getOrganisationToNetworksMap(List<OrganisationJoin> organisationJoins) {
        List<Long> organisationIds = new ArrayList<Long>();
        for (OrganisationJoin organisationJoin : organisationJoins) {
            organisationIds.add(organisationJoin.getOrganisationId());
        }

        // Efficiently query networks for the given organisations.

        Map<Long, List<Network>> organisationIdToNetworks = QueryHelper.executeDAOGetter(organisationIds,
                sqlQueryBatchSize / 2, new BatchedDAOGetterMap<List<Network>, Long>() {

                    @Override
                    public Map<Long, List<Network>> execute(List<Long> ids) {
                        return networkDAO.getNetworksByOrganisations(ids);
                    }
                });
        return organisationIdToNetworks;
    }

    /**
     * Builds one info for a single join: its networks come from the map, and its action names are
     * the union over those networks that have an entry in the action map. An organisation missing
     * from the network map gets an empty network list and an empty action set, never null.
     */
    private OrganisationInfo constructOrganisationInfo(OrganisationJoin organisationJoin,
                                                       Map<Long,List<Network>> organisationIdToNetworks,
                                                       Map<Long,Set<Action>> networkIdToActions) {
        Long organisationId = organisationJoin.getOrganisationId();

        OrganisationInfo organisationInfo = new OrganisationInfo();

        organisationInfo.setOrganisationJoin(organisationJoin);

        if (organisationIdToNetworks.containsKey(organisationId)) {
            List<Network> organisationNetworks = organisationIdToNetworks.get(organisationId);
            Set<String> organisationActions = new HashSet<String>();

            for (Network organisationNetwork : organisationNetworks) {
                Long organisationNetworkId = organisationNetwork.getId();
                if (networkIdToActions.containsKey(organisationNetworkId)) {
                    Set<Action> organisationNetworkActions = networkIdToActions.get(organisationNetworkId);

                    organisationActions.addAll(ActionHelper.convertEnumToString(organisationNetworkActions));
                }
            }

            organisationInfo.setNetworks(organisationNetworks);
            organisationInfo.setActions(organisationActions);
        } else {
            organisationInfo.setNetworks(new ArrayList<Network>());
            organisationInfo.setActions(new HashSet<String>());
        }
        return organisationInfo;
    }

    /**
     * Only the SecurityHelper check guards this method, with no action lookup; it returns the
     * organisation names (flag false) of one network.
     */
    public List<Organisation> getNetworkOrganisationNames(Long organisationPersonId, Long networkId) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        List<Long> networkIds = new ArrayList<Long>();
        networkIds.add(networkId);
        return organisationDAO.getNetworkOrganisationNames(networkId, false);
    }

    /**
     * Same guard as getNetworkOrganisationNames, but it returns organisation joins for several
     * networks at once.
     */
    public List<OrganisationJoin> getNetworkOrganisationJoins(Long organisationPersonId, List<Long> networkIds) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        return organisationDAO.getNetworkOrganisationJoins(networkIds, false);
    }

    /**
     * EDIT_ORGANISATION is required in every requested network; an empty networkIds list passes
     * checkForNetworkActions unchanged. It then loads the organisations of those networks, all of
     * their networks, and the actions over the combined set.
     */
    public List<OrganisationInfo> getNetworkOrganisationInfos(Long organisationPersonId, List<Long> networkIds) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        // We must only retrieve the data for the given networks if the permission ["editOrganisation"] is available for all of them.
        checkForNetworkActions(organisationPersonId, networkIds, Action.EDIT_ORGANISATION);

        Map<Long,List<Network>> organisationIdToNetworks;

        // We have to retrieve organisations for the given networks and those organisations' networks as well.

        Set<Long> allNetworkIds = new HashSet<Long>();
        // The requested ids seed the set, so the verification loop below finds them in the action
        // map even when a network has no organisations.
        allNetworkIds.addAll(networkIds);

        List<OrganisationJoin> organisationJoins = organisationDAO.getNetworkOrganisationJoins(networkIds, false);

        organisationIdToNetworks = getOrganisationToNetworksMap(organisationJoins);

        for (List<Network> networks : organisationIdToNetworks.values()) {
            for (Network network : networks) {
                allNetworkIds.add(network.getId());
            }
        }

        List<Long> allNetworkIdsList = new ArrayList<Long>();
        allNetworkIdsList.addAll(allNetworkIds);
        // A single map of six actions serves both the second permission loop and the action sets
        // of each organisation.
        Map<Long,Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
                allNetworkIdsList, Action.SHOW_ORGANISATION, Action.EDIT_ORGANISATION, Action.SHOW_CONSORTIUM,
                Action.EDIT_CONSORTIUM, Action.SHOW_PERSON, Action.EDIT_PERSON);

        // Checking correct permission
        for (Long networkId : networkIds) {
            // A network with no entry in the map fails exactly like a network whose entry lacks
            // EDIT_ORGANISATION.
            if (!networkIdToActions.containsKey(networkId) || !networkIdToActions.get(networkId).contains(Action.EDIT_ORGANISATION)) {
                throw new SecurityException("OrganisationPerson [" + organisationPersonId
                        + "] does not have required permission [" + Action.EDIT_ORGANISATION.getName()
                        + "] to query organisations for network [" + networkId + "]");
            }
        }

        List<OrganisationInfo> organisationInfos = new ArrayList<OrganisationInfo>();

        for (OrganisationJoin organisationJoin : organisationJoins) {
            // Each info's actions include rights from every network of that organisation,
            // including networks outside the requested list.
            OrganisationInfo organisationInfo = constructOrganisationInfo(organisationJoin, organisationIdToNetworks, networkIdToActions);

            organisationInfos.add(organisationInfo);
        }
        return organisationInfos;
    }

    /**
     * Gated by the global EDIT_NETWORK action rather than by a per-network right. It passes true
     * as the DAO's second argument, whereas deleteOrganisation calls the same DAO method with
     * false.
     */
    public List<OrganisationPersonSelectionJoin> getOrganisationPersonSelectionJoinsByOrganisation(
            Long organisationPersonId, Long organisationId) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        // Checking relevant permissions.
        Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);

        if (!actions.contains(Action.EDIT_NETWORK)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to retrieve OrganisationPersonSelectionJoins.  Reason: Missing privilege ["
                    + Action.EDIT_NETWORK + "]");
        }

        return organisationPersonDAO.getOrganisationPersonSelectionJoinsByOrganisation(organisationId, true);
    }

    /**
     * Same global EDIT_NETWORK gate as the per-organisation variant, but it returns every
     * selection join with no organisation filter.
     */
    public List<OrganisationPersonSelectionJoin> getAllOrganisationPersonSelectionJoins(
            Long organisationPersonId) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        // Checking relevant permissions.
        Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_NETWORK);

        if (!actions.contains(Action.EDIT_NETWORK)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to retrieve the OrganisationPersonSelectionJoins.  Reason: Missing privilege ["
                    + Action.EDIT_NETWORK + "]");
        }

        return organisationPersonDAO.getAllOrganisationPersonSelectionJoins();
    }

    /**
     * Builds localised explanations of what still refers to an organisation. The delete privilege
     * check runs first, so only someone allowed to delete gets hints. A consortium collects the
     * references of each member, not of itself, while an organisation collects its own. Each
     * reference becomes one hint list, chosen by its union clause.
     */
    public List<List<String>> getOrganisationInUseHints(Long organisationPersonId, Long organisationId) {
        checkDeleteOrganisationPrivileges(organisationPersonId, organisationId);

        // The caller's own user locale selects the resource bundle used for every hint.
        OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);

        String locale = organisationPersonJoin.getPersonVariablesUserLocale();

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

        List<List<String>> hints = new ArrayList<List<String>>();

        List<OrganisationDeleteJoin> deleteJoins = new ArrayList<OrganisationDeleteJoin>();

        Organisation organisation = organisationDAO.get(organisationId);

        // For consortiums, references are gathered per member and appended into one list, so hints
        // from several members appear together.
        if (organisation.isConsortiumFlag()) {
            List<OrganisationJoin> consortiumMembers = organisationDAO.getMemberJoinsByConsortiumId(organisationId);

            for (OrganisationJoin consortiumMember : consortiumMembers) {
                deleteJoins.addAll(organisationDAO.getOrganisationDeleteJoins(consortiumMember.getOrganisationId()));
            }
        } else {
            deleteJoins = organisationDAO.getOrganisationDeleteJoins(organisationId);
        }

        for (OrganisationDeleteJoin deleteJoin : deleteJoins) {
            // Any component the chain below does not match, including null, ends in
            // IllegalArgumentException, which aborts the whole call instead of skipping that one
            // reference.
            OrganisationDeleteUnionComponent component = OrganisationDeleteUnionComponent
                    .getByValue(deleteJoin.getUnionClause());
            String organisationName = deleteJoin.getOrganisationName();
            if (log.isDebugEnabled()) {
                log.debug("Processing OrganisationDeleteJoin: organisationId [" + organisationId + "], organisation ["
                        + organisationName + "], component [" + component + "]");
            }

            if (component == OrganisationDeleteUnionComponent.LABEL) {
                List<String> hint = getLabelRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else if (component == OrganisationDeleteUnionComponent.NETWORK) {
                List<String> hint = getNetworkRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else if (component == OrganisationDeleteUnionComponent.ORGANISATION_ORDER_STEP) {
                List<String> hint = getPlotOrderRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else if (component == OrganisationDeleteUnionComponent.ORGANISATION_PERSON) {
                List<String> hint = getOrganisationPersonRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else if (component == OrganisationDeleteUnionComponent.PLOT_ORDER) {
                List<String> hint = getPlotOrderRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else if (component == OrganisationDeleteUnionComponent.PROJECT_PARTICIPATION) {
                List<String> hint = getProjectParticipationRefOrganisationMessage(resourceBundle, deleteJoin);
                hints.add(hint);
            } else {
                throw new IllegalArgumentException("Found unsupported OrganisationDeleteUnionComponent [" + component
                        + "]");
            }
        }

        return hints;
    }

    /**
     * Returns the trimmed text, or "---" for null or blank input: "  North Site  " gives "North
     * Site", and "   " gives "---".
     */
    private static String getNonNullInfoString(String s) {
        return s != null && s.trim().length() > 0 ? s.trim() : "---";
    }

    /**
     * Each hint is a list of pieces rather than one string: the prefix with the organisation name
     * substituted for MessageFormat's {0}, then literal table tags around label/value pairs, and
     * the postfix text last.
     */
    private List<String> getLabelRefOrganisationMessage(ResourceBundle resourceBundle,
            OrganisationDeleteJoin deleteJoin) {
        String organisationName = getNonNullInfoString(deleteJoin.getOrganisationName());

        String labelName = getNonNullInfoString(deleteJoin.getLabelName());

        List<String> hint = new ArrayList<String>();

        String rawPrefix = resourceBundle.getString("organisationInUseLabelPrefix");

        hint.add(MessageFormat.format(rawPrefix, organisationName));
        hint.add("<table>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("labelItem"));
        hint.add(labelName);
        hint.add("</tr>");
        hint.add("</table>");
        hint.add(resourceBundle.getString("organisationInUseLabelPostfix"));

        return hint;
    }

    private List<String> getNetworkRefOrganisationMessage(ResourceBundle resourceBundle,
            OrganisationDeleteJoin deleteJoin) {
        String organisationName = getNonNullInfoString(deleteJoin.getOrganisationName());
        String networkName = getNonNullInfoString(deleteJoin.getNetworkName());

        List<String> hint = new ArrayList<String>();
        String rawPrefix = resourceBundle.getString("organisationInUseNetworkPrefix");

        hint.add(MessageFormat.format(rawPrefix, organisationName));
        hint.add("<table>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("networkItem"));
        hint.add(networkName);
        hint.add("</tr>");
        hint.add("</table>");
        hint.add(resourceBundle.getString("organisationInUseNetworkPostfix"));

        return hint;
    }

    private List<String> getOrganisationPersonRefOrganisationMessage(ResourceBundle resourceBundle,
            OrganisationDeleteJoin deleteJoin) {
        String organisationName = getNonNullInfoString(deleteJoin.getOrganisationName());
        // The person's display name comes from PersonHelper.getCommonName applied to the join's
        // person.
        String personName = PersonHelper.getCommonName(deleteJoin.getPerson());

        List<String> hint = new ArrayList<String>();
        String rawPrefix = resourceBundle.getString("organisationInUseOrganisationPersonPrefix");

        hint.add(MessageFormat.format(rawPrefix, organisationName));
        hint.add("<table>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("person"));
        hint.add(personName);
        hint.add("</tr>");
        hint.add("</table>");
        hint.add(resourceBundle.getString("organisationInUseOrganisationPersonPostfix"));

        return hint;
    }

    private List<String> getPlotOrderRefOrganisationMessage(ResourceBundle resourceBundle,
            OrganisationDeleteJoin deleteJoin) {
        String organisationName = getNonNullInfoString(deleteJoin.getOrganisationName());
        String templateName = getNonNullInfoString(deleteJoin.getPlottOrderTemplateName());
        Long jobNumber = deleteJoin.getPlottOrderJobNumber();
        // A missing job number shows the U+2015 dash, while blank text fields show "---" via
        // getNonNullInfoString.
        String jobNumberString = jobNumber != null ? jobNumber.toString() : "\u2015";

        List<String> hint = new ArrayList<String>();
        String rawPrefix = resourceBundle.getString("organisationInUseOrganisationOrderStepPrefix");

        hint.add(MessageFormat.format(rawPrefix, organisationName));
        hint.add("<table>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("plotOrderTemplate"));
        hint.add(templateName);
        hint.add("</tr>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("plotOrderJobNumber"));
        hint.add(jobNumberString);
        hint.add("</tr>");
        hint.add("</table>");
        hint.add(resourceBundle.getString("organisationInUseOrganisationOrderStepPostfix"));

        return hint;
    }

    /**
     * Produces three table rows (person, project, network) and ends with the closing table tag.
     */
    private List<String> getProjectParticipationRefOrganisationMessage(ResourceBundle resourceBundle,
            OrganisationDeleteJoin deleteJoin) {
        String organisationName = getNonNullInfoString(deleteJoin.getOrganisationName());
        // The person name is resolved only when a person id is present; otherwise the U+2015 dash
        // is shown.
        String personName = deleteJoin.getPersonId() != null ? PersonHelper.getCommonName(deleteJoin.getPerson()) : "\u2015";
        String projectCode = getNonNullInfoString(deleteJoin.getProjectCode());
        String projectName = getNonNullInfoString(deleteJoin.getProjectName());
        String networkName = getNonNullInfoString(deleteJoin.getNetworkName());

        List<String> hint = new ArrayList<String>();
        String rawPrefix = resourceBundle.getString("organisationInUseProjectParticipationPrefix");

        hint.add(MessageFormat.format(rawPrefix, organisationName));
        hint.add("<table>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("person"));
        hint.add(personName);
        hint.add("</tr>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("project"));
        // Code and name are joined with one space: "P-12" and "Bridge" give "P-12 Bridge", and two
        // blank values give "--- ---".
        hint.add(projectCode + " " + projectName);
        hint.add("</tr>");
        hint.add("<tr>");
        hint.add(resourceBundle.getString("network"));
        hint.add(networkName);
        hint.add("</tr>");
        hint.add("</table>");

        return hint;
    }

    /**
     * Deletion order: privilege check, the organisation's own network links, then either each
     * member of a consortium (membership rows, network links, persons, and the member itself) or
     * the organisation's membership rows and persons, and finally the organisation row.
     */
    public void deleteOrganisation(Long organisationPersonId, Long organisationId) {
        checkDeleteOrganisationPrivileges(organisationPersonId, organisationId);

        Organisation organisation = organisationDAO.get(organisationId);

        // Runs for both kinds before the branch, so the non-consortium path below does not repeat
        // it.
        networkOrganisationDAO.deleteByOrganisation(organisationId);

        // Every member of a deleted consortium is removed in full, not just detached, before the
        // consortium row itself is deleted at the end.
        if (organisation.isConsortiumFlag()) {
            List<OrganisationJoin> consortiumMembers = organisationDAO.getMemberJoinsByConsortiumId(organisationId);

            for (OrganisationJoin consortiumMember : consortiumMembers) {
                Long consortiumMemberOrgId = consortiumMember.getOrganisationId();
                consortiumMemberDAO.deleteByOrganisation(consortiumMemberOrgId);
                networkOrganisationDAO.deleteByOrganisation(consortiumMemberOrgId);

                List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO
                        .getOrganisationPersonSelectionJoinsByOrganisation(consortiumMemberOrgId, false);

                for (OrganisationPersonSelectionJoin organisationPersonSelectionJoin : organisationPersonSelectionJoins) {
                    Long personId = organisationPersonSelectionJoin.getPersonId();
                    // Persons are deleted one at a time through PersonService with the caller's id
                    // rather than through a DAO.
                    personService.deletePerson(organisationPersonId, personId);

                }

                organisationDAO.delete(consortiumMemberOrgId);
            }
        } else {
            // For an organisation, its membership rows are removed by its id; its network links
            // were already removed above.
            consortiumMemberDAO.deleteByOrganisation(organisationId);

            List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO
                    .getOrganisationPersonSelectionJoinsByOrganisation(organisationId, false);

            for (OrganisationPersonSelectionJoin organisationPersonSelectionJoin : organisationPersonSelectionJoins) {
                Long personId = organisationPersonSelectionJoin.getPersonId();
                personService.deletePerson(organisationPersonId, personId);
            }
        }

        // The organisation row is removed only after its link, membership and person rows are
        // gone.
        organisationDAO.delete(organisationId);
    }

    /**
     * Requires REFERENCE_ORGANISATION in every target network, using the ActionHelper overload
     * that queries actionDAO itself. Only missing links are saved, in one batch: existing {1, 2}
     * with requested [2, 3, 4] saves 3 and 4, and requested [1] saves nothing.
     */
    @Override
    public void addOrganisationToNetworks(Long organisationPersonId, Long organisationId, List<Long> networkIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        if (!ActionHelper.hasActionsForAllNetworks(actionDAO, organisationPersonId, networkIds,
                Action.REFERENCE_ORGANISATION))  {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId +
                    "] is not allowed to add organisation [" + organisationId + "] to networks [" + networkIds +
                    "]; missing permission is [" + Action.REFERENCE_ORGANISATION.getName() + "]");
        }

        List<NetworkOrganisation> networkOrganisations = networkOrganisationDAO.getByOrganisation(organisationId);

        Set<Long> alreadyExistingNetworkIds = new HashSet<Long>();

        for (NetworkOrganisation networkOrganisation : networkOrganisations) {
            Long currNetworkId = networkOrganisation.getNetworkId();
            alreadyExistingNetworkIds.add(currNetworkId);
        }

        List<NetworkOrganisation> newNetworkOrganisations = new ArrayList<NetworkOrganisation>();

        for (Long networkId : networkIds) {
            if (!alreadyExistingNetworkIds.contains(networkId)) {
                NetworkOrganisation networkOrganisation = new NetworkOrganisation();

                networkOrganisation.setOrganisationId(organisationId);
                networkOrganisation.setNetworkId(networkId);

                newNetworkOrganisations.add(networkOrganisation);
            }
        }

        if (newNetworkOrganisations.size() > 0) {
            networkOrganisationDAO.saveBatch(newNetworkOrganisations);
        }
    }

    /**
     * Looks for similar organisations; an existing one needs EDIT_ORGANISATION in one of its
     * networks.
     */
    public List<OrganisationInfo> getSimilarOrganisations(Long organisationPersonId, Organisation organisation) {
        return getSimilarOrganisationsImpl(organisationPersonId, organisation, false, Action.EDIT_ORGANISATION);
    }

    /**
     * Consortium counterpart; it compares only against consortiums and requires EDIT_CONSORTIUM.
     */
    public List<OrganisationInfo> getSimilarConsortiums(Long organisationPersonId, Organisation organisation) {
        return getSimilarOrganisationsImpl(organisationPersonId, organisation, true, Action.EDIT_CONSORTIUM);
    }

    /**
     * The permission check runs only when the given organisation already has networks, so an
     * organisation without networks is searched without an action check. Candidates of the same
     * kind are compared by name through SearchHelper.areStringsSimilar with 3 as its third
     * argument. Each match is returned with its networks and any REFERENCE_ORGANISATION rights.
     */
    private List<OrganisationInfo> getSimilarOrganisationsImpl(Long organisationPersonId,
            Organisation organisation, Boolean consortiumFlag, Action editAction) {
        // Checking for correct organisationPersonId.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long organisationId = organisation.getId();

        List<Network> networks = networkDAO.getNetworksByOrganisation(organisationId);
        if (networks.size() > 0) {
            // Checking permissions for existing network associations.

            List<Long> networkIds = ContainerHelper.getPersistentIdsList(networks);
            Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
                    networkIds, editAction);
            if (!ActionHelper.hasActionsForAnyNetwork(networkIdToActions, editAction)) {
                throw new SecurityException("OrganisationPerson [" + organisationPersonId
                        + "] is not allowed to query similar organisations to organisation [" + organisationId
                        + "] in networks [" + networkIds + "]; permission [" + editAction.getName()
                        + "] is needed for at least one of these networks.");
            }
        }

        // Find similar organisations.
        List<Organisation> candidateOrganisations = organisationDAO.getByConsortiumFlag(consortiumFlag);
        List<OrganisationJoin> matchingOrganisationJoins = new ArrayList<OrganisationJoin>();
        String name = organisation.getName();

        for (Organisation candidateOrganisation : candidateOrganisations) {
            String candidateName = candidateOrganisation.getName();
            // With a null id every candidate is compared; otherwise the candidate with the same id
            // is skipped. Comparing longValue() values avoids comparing Long object references.
            if ((organisation.getId() == null || organisation.getId().longValue() != candidateOrganisation.getId()
                    .longValue()) && SearchHelper.areStringsSimilar(name, candidateName, 3)) {
                OrganisationJoin matchingJoin = new OrganisationJoin();

                matchingJoin.setOrganisationId(candidateOrganisation.getId());
                matchingJoin.setOrganisationName(candidateOrganisation.getName());

                matchingOrganisationJoins.add(matchingJoin);
            }
        }

        // Matches carry only id and name, which is enough to look up their networks in bulk.
        Map<Long, List<Network>> organisationIdToNetworks = getOrganisationToNetworksMap(matchingOrganisationJoins);

        Set<Long> allNetworkIds = new HashSet<>();
        for (List<Network> currNetworks : organisationIdToNetworks.values()) {
            for (Network currNetwork : currNetworks) {
                allNetworkIds.add(currNetwork.getId());
            }
        }

        List<Long> allNetworkIdsList = new ArrayList<>();
        allNetworkIdsList.addAll(allNetworkIds);

        Map<Long, Set<Action>> matchingNetworkIdToActions;
        if (allNetworkIdsList == null || allNetworkIdsList.size() == 0) {
            matchingNetworkIdToActions = new HashMap<>();
        } else {
            // Only REFERENCE_ORGANISATION is requested, so each match's action set is either empty
            // or holds just that action's name.
            matchingNetworkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, allNetworkIdsList,
                    Action.REFERENCE_ORGANISATION);
        }

        List<OrganisationInfo> organisationInfos = new ArrayList<>();

        for (OrganisationJoin organisationJoin : matchingOrganisationJoins) {
            OrganisationInfo organisationInfo = new OrganisationInfo();
            organisationInfo.setOrganisationJoin(organisationJoin);

            Long currOrganisationId = organisationJoin.getOrganisationId();

            List<Network> currNetworks = organisationIdToNetworks.get(currOrganisationId);

            if (currNetworks == null) {
                currNetworks = new ArrayList<>();
            }

            organisationInfo.setNetworks(currNetworks);
            Set<String> currActions = new HashSet<String>();

            for (Network network : currNetworks) {
                if (matchingNetworkIdToActions.containsKey(network.getId())) {
                    Set<Action> matchingActions = matchingNetworkIdToActions.get(network.getId());
                    currActions.addAll(ActionHelper.convertEnumToString(matchingActions));
                }
            }

            organisationInfo.setActions(currActions);

            organisationInfos.add(organisationInfo);
        }

        return organisationInfos;
    }

    /**
     * An existing id must not belong to a consortium. The flag is then forced to false whatever
     * the client sent, so new entries created here are always organisations.
     */
    public OrganisationInfo saveOrUpdateOrganisation(Long organisationPersonId, Organisation organisation,
            Long networkId) {
        Long organisationId = organisation.getId();

        // Organisations are always saved without consortiumFlag.
        // Turning an existing consortium into an organisation is rejected.

        if (organisationId != null) {
            // Check consortiumFlag if we have an existing organisationId given.
            Organisation oldOrganisation = organisationDAO.get(organisationId);

            // A null stored flag counts as false, so such an entry may be updated as an
            // organisation.
            boolean oldConsortiumFlag = oldOrganisation.getConsortiumFlag() != null
                    && oldOrganisation.getConsortiumFlag();

            if (oldConsortiumFlag) {
                throw new IllegalArgumentException("Trying to update consortium [" + organisationId
                        + "] towards organisation, this is forbidden.");
            }
        }

        organisation.setConsortiumFlag(false);

        return saveOrUpdateImpl(organisationPersonId, organisation, networkId, null, Action.EDIT_ORGANISATION);
    }

    /**
     * An existing id must already be a consortium; a stored false or null flag is rejected. The
     * flag is forced to true, and the requested member ids are passed on for the member sync.
     */
    public OrganisationInfo saveOrUpdateConsortium(Long organisationPersonId, Organisation consortium,
            Long networkId, Set<Long> memberIds) {
        Long organisationId = consortium.getId();

        // Consortiums are always saved with consortiumFlag.
        // Turning an existing organisation into a consortium is rejected.

        if (organisationId != null) {
            // Check consortiumFlag if we have an existing organisationId given.

            Organisation oldConsortium = organisationDAO.get(organisationId);

            boolean oldConsortiumFlag = oldConsortium.getConsortiumFlag() != null
                    && oldConsortium.getConsortiumFlag();

            if (oldConsortiumFlag == false) {
                throw new IllegalArgumentException("Trying to update organisation [" + organisationId
                        + "] towards consortium, this is forbidden.");
            }
        }

        consortium.setConsortiumFlag(true);
        return saveOrUpdateImpl(organisationPersonId, consortium, networkId, memberIds, Action.EDIT_CONSORTIUM);
    }

    /**
     * Permission is tested on the given network for new entries and on the stored networks for
     * existing ones, where the networkId argument plays no part. editAction in any of those
     * networks is enough. Then the entry is saved or updated, a new one is linked to networkId,
     * consortium members are synced, and fresh edit info is returned.
     */
    private OrganisationInfo saveOrUpdateImpl(Long organisationPersonId, Organisation organisation, Long networkId,
            Set<Long> memberIds, Action editAction) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long organisationId = organisation.getId();

        // Determine networkId for the permission check below.
        List<Long> networkIds;

        if (organisationId == null) {
            // New entry:
            // Check permissions against the given network.
            networkIds = new ArrayList<Long>();
            networkIds.add(networkId);
        } else {
            // Modification:
            // Determine networks to which this organisation belongs for the permission checking.
            List<Network> networks = networkDAO.getNetworksByOrganisation(organisationId);
            networkIds = ContainerHelper.getPersistentIdsList(networks);
        }

        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds,
                editAction);

        if (!ActionHelper.hasActionsForAnyNetwork(networkIdToActions, editAction)) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId
                    + "] is not allowed to query similar organisations to organisation [" + organisationId
                    + "] in networks [" + networkIds + "]; permission [" + editAction.getName()
                    + "] is needed for at least one of these networks.");
        }

        // At this point, it is clear that we have the necessary permissions.

        // Persistence of the Organisation itself.

        if (organisationId == null) {
            // Creation needs a target network for the link row; updates never read networkId.
            if (networkId == null) {
                throw new IllegalArgumentException("When creating new Organisations, a network must be given.");
            }

            // The saved object is used from here on, because its id is needed for the link row and
            // for the member rows.
            organisation = organisationDAO.save(organisation);
            organisationId = organisation.getId();

            // Creating the missing NetworkOrganisation instance for the current network.

            NetworkOrganisation networkOrganisation = new NetworkOrganisation();
            networkOrganisation.setNetworkId(networkId);
            networkOrganisation.setOrganisationId(organisationId);
            networkOrganisationDAO.save(networkOrganisation);
        } else {
            organisationDAO.update(organisation);
        }

        // Member sync runs only for consortiums. Organisations reach this method with null
        // memberIds, and this block never reads them.
        if (organisation.getConsortiumFlag() != null && organisation.getConsortiumFlag()) {

            // In case the given organisation is a consortium, we have to persist the members (organisations / consortiums)
            // of the current consortium. Removed members are deleted and new members are added.

            List<ConsortiumMember> oldConsortiumMembers = consortiumMemberDAO.getByConsortium(organisationId);

            Set<Long> oldMemberIds = new HashSet<Long>();
            for (ConsortiumMember consortiumMember : oldConsortiumMembers) {
                oldMemberIds.add(consortiumMember.getOrganisationId());
            }

            // The ContainerHelper results drive the deletes and inserts: if they yield the ids
            // only in the stored set and only in the requested set, stored {1, 2} and requested
            // {2, 3} remove 1 and add 3, and member 2 is left untouched.
            Set<Long> memberIdsToRemove = ContainerHelper.getDeletedKeys(oldMemberIds, memberIds);
            Set<Long> memberIdsToAdd = ContainerHelper.getNewKeys(oldMemberIds, memberIds);

            for (Long memberIdToRemove : memberIdsToRemove) {
                consortiumMemberDAO.deleteByOrganisation(memberIdToRemove);
            }

            // The batch insert is skipped when there is nothing to add.
            if (memberIdsToAdd.size() > 0) {
                List<ConsortiumMember> newConsortiumMembers = new ArrayList<ConsortiumMember>();

                for (Long memberIdToAdd : memberIdsToAdd) {
                    ConsortiumMember newConsortiumMember = new ConsortiumMember();
                    newConsortiumMember.setConsortiumId(organisationId);
                    newConsortiumMember.setOrganisationId(memberIdToAdd);
                    newConsortiumMembers.add(newConsortiumMember);
                }

                consortiumMemberDAO.saveBatch(newConsortiumMembers);
            }
        }

        // Returning through the public edit-info methods reruns the principal check, the
        // permission check and the flag check on the data just written.
        if (organisation.getConsortiumFlag() != null && organisation.getConsortiumFlag()) {
            return getConsortiumEditInfo(organisationPersonId, organisationId);
        } else {
            return getOrganisationEditInfo(organisationPersonId, organisationId);
        }
    }

    /**
     * Requires DELETE_ORGANISATION in every network the organisation belongs to, not just one of
     * them; it guards both deletion and the in-use hints.
     */
    private void checkDeleteOrganisationPrivileges(Long organisationPersonId, Long organisationId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        List<Network> networks = networkDAO.getNetworksByOrganisation(organisationId);

        List<Long> networkIds = ContainerHelper.getPersistentIdsList(networks);

        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds,
                Action.DELETE_ORGANISATION);

        // The user must have the permission for all networks of the organisation.

        if (!ActionHelper.hasActionsForAllNetworks(networkIdToActions, Action.DELETE_ORGANISATION)) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId
                    + "] is not allowed to delete organisation [" + organisationId
                    + "], since it misses the permission [" + Action.DELETE_ORGANISATION.getName()
                    + "] for at least one of its networks [" + networkIds + "]");
        }
    }

    /**
     * Global gate for the search infos, search lists and exports: either NETWORK_SECTION_OVERVIEW
     * or SUPER_ADMIN_RIGHT passes.
     */
    private void checkForGlobalNetworkActions(Long organisationPersonId) {
        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.NETWORK_SECTION_OVERVIEW,
                Action.SUPER_ADMIN_RIGHT);

        if (!globalActions.contains(Action.NETWORK_SECTION_OVERVIEW) &&
                !globalActions.contains(Action.SUPER_ADMIN_RIGHT)) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId
                    + "] has neither global permission [networkSectionOverview]"
                    + " nor global permission [superAdminRight]."
            );
        }
    }

    /**
     * Each listed network must map to a set containing the action; the first failing network, in
     * list order, is named in the exception. An empty list passes without any exception.
     */
    private void checkForNetworkActions(final Long organisationPersonId, final List<Long> networkIds, final Action actionName) {
        Map<Long,Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
                    networkIds, actionName);

        // Checking correct permission
        for (Long networkId : networkIds) {
            if (!networkIdToActions.containsKey(networkId)
                    || !networkIdToActions.get(networkId).contains(actionName)) {
                throw new SecurityException("OrganisationPerson [" + organisationPersonId
                        + "] does not have required permission [" + actionName
                        + "] to query organisations for network [" + networkId + "]");
            }
        }
    }

    /**
     * Applies the same gates as the search list, converts the client's sort columns to
     * ColumnSortSpec, and builds the PDF callable from the exporter, this service, the search
     * model, column widths, sort specs and the logo flag. It returns the UUID from scheduleJob as
     * a string, which serves as the job handle.
     */
    public String triggerExportOrganisationList(final OrganisationSearchModel searchModel, final Map<String,Double> columnToWidth, final List<Pair<String,Boolean>> sortColumns) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        checkForGlobalNetworkActions(organisationPersonId);

        List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);

        Callable<ScratchFile> job = new OrganisationListPdfCallable(organisationListExporter, this, searchModel,
                columnToWidth, columnSortSpecs, enableCustomerLogo);
        UUID uuid = oneTimeScheduler.scheduleJob(job);
        return uuid.toString();
    }

    /**
     * Consortium counterpart of the organisation export; it uses consortiumListExporter and
     * ConsortiumListPdfCallable with the same gates and arguments.
     */
    public String triggerExportConsortiumList(final OrganisationSearchModel searchModel, final Map<String,Double> columnToWidth, final List<Pair<String,Boolean>> sortColumns) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        checkForGlobalNetworkActions(organisationPersonId);

        List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);

        Callable<ScratchFile> job = new ConsortiumListPdfCallable(consortiumListExporter, this, searchModel,
                columnToWidth, columnSortSpecs, enableCustomerLogo);
        UUID uuid = oneTimeScheduler.scheduleJob(job);
        return uuid.toString();
    }
}
