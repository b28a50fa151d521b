-- Tables and columns read and written by the DAOs (at.cdes.impl.dao.jdbc); one row in hi_value for the id generator.

CREATE TABLE action (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	read_only TINYINT(1),
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE action_rule (
	id BIGINT,
	action_id BIGINT,
	destination_context_id BIGINT,
	check_member TINYINT(1),
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (action_id),
	KEY (destination_context_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE action_rule_default (
	id BIGINT,
	action_id BIGINT,
	destination_context_id BIGINT,
	check_member TINYINT(1),
	PRIMARY KEY (id),
	KEY (action_id),
	KEY (destination_context_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_cycle_node_position (
	id BIGINT,
	review_cycle_node_instance_id BIGINT,
	project_participation_id BIGINT,
	realm_id BIGINT,
	document_version_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_instance_id),
	KEY (project_participation_id),
	KEY (realm_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_task (
	task_id BIGINT,
	realm_description TEXT,
	review_cycle_node_instance_id BIGINT,
	sample_control_review TINYINT(1),
	task_status INT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_task_done (
	task_id BIGINT,
	realm_description TEXT,
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	sample_control_review TINYINT(1),
	review_cycle_node_instance_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_task_done_position_map (
	attached_review_task_done_id BIGINT,
	attached_review_cycle_node_position_id BIGINT,
	KEY (attached_review_task_done_id),
	KEY (attached_review_cycle_node_position_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_task_done_results_map (
	attached_review_task_done_id BIGINT,
	review_cycle_position_result_id BIGINT,
	KEY (attached_review_task_done_id),
	KEY (review_cycle_position_result_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attached_review_task_position_map (
	attached_review_task_id BIGINT,
	attached_review_cycle_node_position_id BIGINT,
	KEY (attached_review_task_id),
	KEY (attached_review_cycle_node_position_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attachment (
	id BIGINT,
	filename VARCHAR(255),
	filetype VARCHAR(255),
	comment TEXT,
	digest VARCHAR(255),
	is_redlining_delta TINYINT(1),
	digest_calculator_id BIGINT,
	document_version_id BIGINT,
	review_cycle_node_id BIGINT,
	project_participant_id BIGINT,
	original_name VARCHAR(255),
	created DATETIME(3),
	temp_key BIGINT,
	PRIMARY KEY (id),
	KEY (digest_calculator_id),
	KEY (document_version_id),
	KEY (review_cycle_node_id),
	KEY (project_participant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ca (
	id BIGINT,
	organisation_person_id BIGINT,
	ca_cert_id BIGINT,
	subject_dn LONGTEXT,
	certificate LONGBLOB,
	cert_serial VARCHAR(255),
	cert_ca_dn LONGBLOB,
	cert_valid_from DATETIME(3),
	cert_valid_to DATETIME(3),
	may_issue TINYINT(1),
	may_authenticate TINYINT(1),
	network_id BIGINT,
	private_key LONGBLOB,
	PRIMARY KEY (id),
	KEY (organisation_person_id),
	KEY (ca_cert_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE cdes_role (
	id BIGINT,
	name VARCHAR(255),
	network_id BIGINT,
	description TEXT,
	project_flag INT,
	context_default_role_flag INT,
	cdes_role_default_id BIGINT,
	type_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (cdes_role_default_id),
	KEY (type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE cdes_role_default (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	project_flag INT,
	network_type_id BIGINT,
	migrate_reference_id INT,
	context_default_role_flag TINYINT(1),
	role_type_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_type_id),
	KEY (role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE certificate (
	id BIGINT,
	organisation_person_id BIGINT,
	ca_cert_id BIGINT,
	certificate_request_id BIGINT,
	subject_dn LONGBLOB,
	certificate LONGBLOB,
	cert_serial VARCHAR(255),
	cert_valid_from DATETIME(3),
	cert_valid_to DATETIME(3),
	logname VARCHAR(255),
	private_key LONGBLOB,
	may_login TINYINT(1),
	may_sign TINYINT(1),
	created_by_id BIGINT,
	PRIMARY KEY (id),
	KEY (organisation_person_id),
	KEY (ca_cert_id),
	KEY (certificate_request_id),
	KEY (created_by_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE certificate_request (
	id BIGINT,
	challenge1 TEXT,
	challenge2 TEXT,
	request LONGBLOB,
	request_datetime DATETIME(3),
	request_type TEXT,
	created_by_id BIGINT,
	created_for BIGINT,
	created DATETIME(3),
	request_pdf_uploaded TINYINT(1),
	request_pdf_upload_version INT,
	request_pdf_upload_ts BIGINT,
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (created_by_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE consortium_member (
	consortium_id BIGINT,
	organisation_id BIGINT,
	KEY (consortium_id),
	KEY (organisation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE context (
	id BIGINT,
	code INT,
	name VARCHAR(255),
	description TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE countries (
	id BIGINT,
	code2 VARCHAR(255),
	code3 VARCHAR(255),
	desc_en TEXT,
	desc_de TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE db_content_history (
	id BIGINT,
	execution_tist BIGINT,
	name VARCHAR(255),
	description TEXT,
	comment TEXT,
	insertions INT,
	updates INT,
	deletions INT,
	log LONGBLOB,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE dbschema_history (
	serialnr INT,
	recorddate DATETIME(3),
	version TEXT,
	description TEXT,
	PRIMARY KEY (serialnr)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE digest_calculator (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document (
	id BIGINT,
	number INT,
	name VARCHAR(255),
	scale TEXT,
	content TEXT,
	comment TEXT,
	has_document_versions TINYINT(1),
	document_list_id BIGINT,
	object_planner_id BIGINT,
	document_type_id BIGINT,
	startDate DATETIME(3),
	endDate DATETIME(3),
	duration INT,
	modified INT,
	invalidated TINYINT(1),
	as_built_reference BIGINT,
	part INT,
	PRIMARY KEY (id),
	KEY (document_list_id),
	KEY (object_planner_id),
	KEY (document_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_date_history_part (
	id BIGINT,
	project_participant_id BIGINT,
	edit_date DATETIME(3),
	start_date DATETIME(3),
	end_date DATETIME(3),
	document_id BIGINT,
	mod_type INT,
	organisation_person_id BIGINT,
	PRIMARY KEY (id),
	KEY (project_participant_id),
	KEY (document_id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_list (
	id BIGINT,
	version INT,
	sub_project_id BIGINT,
	PRIMARY KEY (id),
	KEY (sub_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_list_release (
	id BIGINT,
	document_list_id BIGINT,
	version INT,
	sub_project_id BIGINT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	signature_id BIGINT,
	has_document_versions TINYINT(1),
	PRIMARY KEY (id),
	KEY (document_list_id),
	KEY (sub_project_id),
	KEY (digest_calculator_id),
	KEY (signature_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_number_part (
	id BIGINT,
	name VARCHAR(255),
	ognl_rule TEXT,
	format VARCHAR(255),
	length INT,
	position INT,
	seperator TEXT,
	group_id BIGINT,
	unique_key TINYINT(1),
	part_of_file_name TINYINT(1),
	field_type INT,
	PRIMARY KEY (id),
	KEY (group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_number_part_default (
	id BIGINT,
	name VARCHAR(255),
	seperator TEXT,
	format VARCHAR(255),
	ognl_rule TEXT,
	position INT,
	length INT,
	group_id BIGINT,
	unique_key TINYINT(1),
	part_of_file_name TINYINT(1),
	field_type INT,
	PRIMARY KEY (id),
	KEY (group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_number_part_group (
	id BIGINT,
	network_id BIGINT,
	name VARCHAR(255),
	rendererName VARCHAR(255),
	master_data_set_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (master_data_set_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_number_part_group_default (
	id BIGINT,
	name VARCHAR(255),
	rendererName VARCHAR(255),
	network_type_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_number_version_part (
	id BIGINT,
	parta_format VARCHAR(255),
	partb_format VARCHAR(255),
	parta_length INT,
	partb_length INT,
	seperator TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_reference (
	id BIGINT,
	realm TEXT,
	gz TEXT,
	reference TEXT,
	url TEXT,
	comment TEXT,
	created DATETIME(3),
	document_id BIGINT,
	since_docversion_id BIGINT,
	until_docversion_id BIGINT,
	referenced_version_id BIGINT,
	attachment_filename VARCHAR(255),
	attachment_original_filename VARCHAR(255),
	attachment_filetype VARCHAR(255),
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	PRIMARY KEY (id),
	KEY (document_id),
	KEY (since_docversion_id),
	KEY (until_docversion_id),
	KEY (referenced_version_id),
	KEY (digest_calculator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_release (
	id BIGINT,
	document_id BIGINT,
	number INT,
	name VARCHAR(255),
	scale TEXT,
	content TEXT,
	comment TEXT,
	document_list_id BIGINT,
	object_planner_id BIGINT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	document_type_id BIGINT,
	startDate DATETIME(3),
	endDate DATETIME(3),
	has_document_versions TINYINT(1),
	duration INT,
	modified INT,
	part INT,
	PRIMARY KEY (id),
	KEY (document_id),
	KEY (document_list_id),
	KEY (object_planner_id),
	KEY (digest_calculator_id),
	KEY (document_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_task (
	task_id BIGINT,
	object_planner_id BIGINT,
	project_participation_id BIGINT,
	document_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (object_planner_id),
	KEY (project_participation_id),
	KEY (document_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_type (
	id BIGINT,
	document_type_group_id BIGINT,
	network_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	description TEXT,
	master_data_set_id BIGINT,
	PRIMARY KEY (id),
	KEY (document_type_group_id),
	KEY (network_id),
	KEY (master_data_set_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_type_default (
	id BIGINT,
	network_type_id BIGINT,
	document_type_group_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	description TEXT,
	PRIMARY KEY (id),
	KEY (network_type_id),
	KEY (document_type_group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_type_label_content (
	document_type_id BIGINT,
	label_content_id BIGINT,
	KEY (document_type_id),
	KEY (label_content_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_version (
	id BIGINT,
	document_id BIGINT,
	name VARCHAR(255),
	version_parta TEXT,
	version_partb TEXT,
	filetype VARCHAR(255),
	file_digest VARCHAR(255),
	file_digester_id BIGINT,
	filename VARCHAR(255),
	issued DATETIME(3),
	uploaded DATETIME(3),
	alt_name VARCHAR(255),
	preview_rot INT,
	active_node_instance_id BIGINT,
	label_correlation DOUBLE,
	label_separation DOUBLE,
	label_x_offset DOUBLE,
	label_y_offset DOUBLE,
	label_id BIGINT,
	version_part_seperator TEXT,
	status INT,
	label_overlap DOUBLE,
	llx DOUBLE,
	lly DOUBLE,
	urx DOUBLE,
	ury DOUBLE,
	native_rot INT,
	pages INT,
	revised_document_version_id BIGINT,
	reactivated_document_version_id BIGINT,
	user_unit DOUBLE,
	as_built_reference BIGINT,
	PRIMARY KEY (id),
	KEY (document_id),
	KEY (file_digester_id),
	KEY (active_node_instance_id),
	KEY (label_id),
	KEY (revised_document_version_id),
	KEY (reactivated_document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_version_status_change (
	id BIGINT,
	document_version_id BIGINT,
	change_date DATETIME(3),
	name VARCHAR(255),
	filename VARCHAR(255),
	old_status INT,
	new_status INT,
	review_cycle_node_id BIGINT,
	PRIMARY KEY (id),
	KEY (document_version_id),
	KEY (review_cycle_node_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document_version_task (
	task_id BIGINT,
	contractual_deadline DATETIME(3),
	minimal_deadline DATETIME(3),
	node_optimal_deadline DATETIME(3),
	optimal_deadline DATETIME(3),
	overall_end_date DATETIME(3),
	min_delta_t INT,
	object_planner_id BIGINT,
	project_participation_id BIGINT,
	document_version_id BIGINT,
	urgency INT,
	PRIMARY KEY (task_id),
	KEY (object_planner_id),
	KEY (project_participation_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE email (
	id BIGINT,
	organisation_person_id BIGINT,
	to_adr TEXT,
	to_name VARCHAR(255),
	to_ccadr TEXT,
	to_bccadr TEXT,
	subject TEXT,
	status INT,
	errorcount INT,
	lasterrortext TEXT,
	sent_at DATETIME(3),
	body TEXT,
	replyto_adr TEXT,
	creation_date DATETIME(3),
	PRIMARY KEY (id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE email_attachment (
	id BIGINT,
	mime_source TEXT,
	parameters TEXT,
	email_id BIGINT,
	PRIMARY KEY (id),
	KEY (email_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE email_snippet (
	id BIGINT,
	organisation_person_id BIGINT,
	send_time DATETIME(3),
	PRIMARY KEY (id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE feedback_message (
	id BIGINT,
	date DATETIME(3),
	content LONGTEXT,
	organisation_person_id BIGINT,
	PRIMARY KEY (id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE future_email (
	id BIGINT,
	project_participation_id BIGINT,
	send_time DATETIME(3),
	main_participant_only TINYINT(1),
	task_id BIGINT,
	type INT,
	PRIMARY KEY (id),
	KEY (project_participation_id),
	KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE info_message (
	id BIGINT,
	record_date DATETIME(3),
	start_date DATETIME(3),
	end_date DATETIME(3),
	headline TEXT,
	content LONGTEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE job (
	id BIGINT,
	type INT,
	organisation_person_id BIGINT,
	network_id BIGINT,
	project_id BIGINT,
	parameters TEXT,
	start_strategy INT,
	state INT,
	uuid TEXT,
	start_timestamp BIGINT,
	end_timestamp BIGINT,
	size BIGINT,
	result TEXT,
	log TEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (organisation_person_id),
	KEY (network_id),
	KEY (project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label (
	id BIGINT,
	organisation_id BIGINT,
	review_cycle_id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	active TINYINT(1),
	active_modified DATETIME(3),
	PRIMARY KEY (id),
	KEY (organisation_id),
	KEY (review_cycle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label_content (
	id BIGINT,
	label_id BIGINT,
	digest_calculator_id BIGINT,
	name VARCHAR(255),
	filename VARCHAR(255),
	filetype VARCHAR(255),
	filedigest VARCHAR(255),
	orig_filename VARCHAR(255),
	orig_filetype VARCHAR(255),
	orig_filedigest VARCHAR(255),
	comment TEXT,
	rotation_angle INT,
	is_default TINYINT(1),
	is_as_built_unchanged_destination TINYINT(1),
	is_renderable_outside TINYINT(1),
	PRIMARY KEY (id),
	KEY (label_id),
	KEY (digest_calculator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label_document_version_text_field (
	label_text_field_id BIGINT,
	content TEXT,
	PRIMARY KEY (label_text_field_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label_free_text_field (
	label_text_field_id BIGINT,
	content TEXT,
	PRIMARY KEY (label_text_field_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label_signature_text_field (
	label_text_field_id BIGINT,
	review_cycle_node_id BIGINT,
	used_for_realm TINYINT(1),
	realm_sequence INT,
	comment TEXT,
	PRIMARY KEY (label_text_field_id),
	KEY (review_cycle_node_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE label_text_field (
	id BIGINT,
	label_id BIGINT,
	llx DOUBLE,
	lly DOUBLE,
	urx DOUBLE,
	ury DOUBLE,
	font TEXT,
	font_style INT,
	font_ptsize INT,
	alignment INT,
	review_cycle_id BIGINT,
	PRIMARY KEY (id),
	KEY (label_id),
	KEY (review_cycle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE localisation (
	id BIGINT,
	name VARCHAR(255),
	country_id BIGINT,
	language_code VARCHAR(255),
	description TEXT,
	PRIMARY KEY (id),
	KEY (country_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE master_data_set (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- document_number_part_group is created before master_data_set
ALTER TABLE document_number_part_group ADD FOREIGN KEY (master_data_set_id) REFERENCES master_data_set (id);

CREATE TABLE meta_information (
	id BIGINT,
	meta_tag_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (meta_tag_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE meta_tag (
	id BIGINT,
	name VARCHAR(255),
	tag_format INT,
	sharepoint_reference_name VARCHAR(255),
	multiple TINYINT(1),
	position INT,
	mandatory TINYINT(1),
	type INT,
	css_class TEXT,
	css_rules TEXT,
	priority INT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network (
	id BIGINT,
	name VARCHAR(255),
	network_type_id BIGINT,
	description TEXT,
	maintainer_id BIGINT,
	digest_calculator_id BIGINT,
	signature_calculator_id BIGINT,
	ambiguous_project_codes TINYINT(1),
	PRIMARY KEY (id),
	KEY (network_type_id),
	KEY (maintainer_id),
	KEY (digest_calculator_id),
	KEY (signature_calculator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network_object_planner_definition (
	network_id BIGINT,
	object_planner_definition_id BIGINT,
	KEY (network_id),
	KEY (object_planner_definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network_organisation (
	organisation_id BIGINT,
	network_id BIGINT,
	KEY (organisation_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network_person (
	id BIGINT,
	network_id BIGINT,
	organisation_person_id BIGINT,
	role_id BIGINT,
	isMain TINYINT(1),
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (organisation_person_id),
	KEY (role_id),
	FOREIGN KEY (role_id) REFERENCES cdes_role (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network_review_cycle (
	review_cycle_id BIGINT,
	network_id BIGINT,
	KEY (review_cycle_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE network_type (
	id BIGINT,
	name VARCHAR(255),
	network_administrator_id BIGINT,
	is_default TINYINT(1),
	PRIMARY KEY (id),
	KEY (network_administrator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE node_cross_comment_connection (
	commenter_id BIGINT,
	commented_id BIGINT,
	KEY (commenter_id),
	KEY (commented_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE node_role_type (
	review_cycle_node_id BIGINT,
	role_type_id BIGINT,
	KEY (review_cycle_node_id),
	KEY (role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE nodelistener_email_snippet (
	email_snippet_id BIGINT,
	document_version_id BIGINT,
	nodelistener_id BIGINT,
	KEY (email_snippet_id),
	KEY (document_version_id),
	KEY (nodelistener_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object (
	id BIGINT,
	object_list_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	stretch_km_from DOUBLE,
	stretch_km_to DOUBLE,
	inactive_flag TINYINT(1),
	read_only TINYINT(1),
	modified DATETIME(3),
	modified_by_id BIGINT,
	hasChanged INT,
	object_type_id BIGINT,
	as_built_reference BIGINT,
	PRIMARY KEY (id),
	KEY (object_list_id),
	KEY (modified_by_id),
	KEY (object_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_list (
	id BIGINT,
	version INT,
	sub_project_id BIGINT,
	PRIMARY KEY (id),
	KEY (sub_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_list_release (
	id BIGINT,
	version INT,
	sub_project_id BIGINT,
	object_list_id BIGINT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	signature_id BIGINT,
	PRIMARY KEY (id),
	KEY (sub_project_id),
	KEY (object_list_id),
	KEY (digest_calculator_id),
	KEY (signature_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner (
	id BIGINT,
	object_id BIGINT,
	review_cycle_instance_id BIGINT,
	planner_id BIGINT,
	code VARCHAR(255),
	area TEXT,
	inactive TINYINT(1),
	definition_id BIGINT,
	changed INT,
	as_built_reference BIGINT,
	PRIMARY KEY (id),
	KEY (object_id),
	KEY (review_cycle_instance_id),
	KEY (planner_id),
	KEY (definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_definition (
	id BIGINT,
	name VARCHAR(255),
	project_id BIGINT,
	template_id BIGINT,
	PRIMARY KEY (id),
	KEY (project_id),
	KEY (template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_definition_template (
	id BIGINT,
	name VARCHAR(255),
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_position (
	id BIGINT,
	role_id BIGINT,
	project_participation_id BIGINT,
	object_planner_id BIGINT,
	definition_id BIGINT,
	PRIMARY KEY (id),
	KEY (role_id),
	KEY (project_participation_id),
	KEY (object_planner_id),
	KEY (definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_position_definition (
	id BIGINT,
	name VARCHAR(255),
	definition_id BIGINT,
	role_type_id BIGINT,
	status_notification INT,
	PRIMARY KEY (id),
	KEY (definition_id),
	KEY (role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_position_definition_template (
	id BIGINT,
	name VARCHAR(255),
	definition_id BIGINT,
	role_type_id BIGINT,
	status_notification INT,
	PRIMARY KEY (id),
	KEY (definition_id),
	KEY (role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_position_release (
	id BIGINT,
	role_id BIGINT,
	project_participation_id BIGINT,
	object_planner_id BIGINT,
	definition_id BIGINT,
	PRIMARY KEY (id),
	KEY (role_id),
	KEY (project_participation_id),
	KEY (object_planner_id),
	KEY (definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_planner_release (
	id BIGINT,
	object_id BIGINT,
	object_planner_id BIGINT,
	review_cycle_instance_id BIGINT,
	planner_id BIGINT,
	code VARCHAR(255),
	area TEXT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	definition_id BIGINT,
	changed INT,
	PRIMARY KEY (id),
	KEY (object_id),
	KEY (object_planner_id),
	KEY (review_cycle_instance_id),
	KEY (planner_id),
	KEY (digest_calculator_id),
	KEY (definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_release (
	id BIGINT,
	object_id BIGINT,
	object_list_release_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	stretch_km_from DOUBLE,
	stretch_km_to DOUBLE,
	inactive_flag TINYINT(1),
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	changed INT,
	object_type_id BIGINT,
	PRIMARY KEY (id),
	KEY (object_id),
	KEY (object_list_release_id),
	KEY (digest_calculator_id),
	KEY (object_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_type (
	id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	network_id BIGINT,
	master_data_set_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (master_data_set_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE object_type_default (
	id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	network_type_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE oebb_comment (
	id BIGINT,
	realm TEXT,
	result TEXT,
	comment LONGTEXT,
	reviewer TEXT,
	review_cycle_node_result_id BIGINT,
	commenting_result_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_result_id),
	KEY (commenting_result_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE old_password (
	id BIGINT,
	person_id BIGINT,
	password TEXT,
	set_ts BIGINT,
	PRIMARY KEY (id),
	KEY (person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE order_address (
	id BIGINT,
	commonName VARCHAR(255),
	givenName VARCHAR(255),
	surName VARCHAR(255),
	gender VARCHAR(255),
	title TEXT,
	postalAddress TEXT,
	postalCode VARCHAR(255),
	localityName VARCHAR(255),
	country_id BIGINT,
	organisationName VARCHAR(255),
	organisationalUnitName VARCHAR(255),
	client_code VARCHAR(255),
	type INT,
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (country_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE order_step (
	id BIGINT,
	created DATETIME(3),
	finished DATETIME(3),
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	signature_id BIGINT,
	accepted_mode INT,
	order_item_id BIGINT,
	comment TEXT,
	PRIMARY KEY (id),
	KEY (digest_calculator_id),
	KEY (signature_id),
	KEY (order_item_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE organisation (
	id BIGINT,
	name VARCHAR(255),
	postalAddress TEXT,
	postalCode VARCHAR(255),
	localityName VARCHAR(255),
	stateOrProvinceName VARCHAR(255),
	telephoneNumber VARCHAR(255),
	mobileTelephoneNumber VARCHAR(255),
	facsimileTelephoneNumber VARCHAR(255),
	emailAddress TEXT,
	consortium_flag TINYINT(1),
	country_id BIGINT,
	PRIMARY KEY (id),
	KEY (country_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE organisation_order_step (
	order_step_id BIGINT,
	organisation_person_id BIGINT,
	organisation_id BIGINT,
	KEY (order_step_id),
	KEY (organisation_person_id),
	KEY (organisation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE organisation_person (
	id BIGINT,
	organisationalUnitName VARCHAR(255),
	person_id BIGINT,
	organisation_id BIGINT,
	postalAddress TEXT,
	postalCode VARCHAR(255),
	localityName VARCHAR(255),
	stateOrProvinceName VARCHAR(255),
	telephoneNumber VARCHAR(255),
	mobileTelephoneNumber VARCHAR(255),
	facsimileTelephoneNumber VARCHAR(255),
	emailAddress TEXT,
	retired_flag TINYINT(1),
	retired_comment TEXT,
	email_send_time INT,
	email_send_mode INT,
	country_id BIGINT,
	direct_certification_request_issuer BIGINT,
	PRIMARY KEY (id),
	KEY (person_id),
	KEY (organisation_id),
	KEY (country_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE organisation_person_order_step (
	order_step_id BIGINT,
	organisation_person_id BIGINT,
	KEY (order_step_id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE original_document_order (
	id BIGINT,
	job_number BIGINT,
	filename VARCHAR(255),
	request_id BIGINT,
	acceptance_id BIGINT,
	completed_id BIGINT,
	billing_address_id BIGINT,
	document_owner_id BIGINT,
	sub_project_id BIGINT,
	outdated TINYINT(1),
	PRIMARY KEY (id),
	KEY (request_id),
	KEY (acceptance_id),
	KEY (completed_id),
	KEY (billing_address_id),
	KEY (document_owner_id),
	KEY (sub_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE original_document_order_item (
	id BIGINT,
	order_contract_id BIGINT,
	document_version_id BIGINT,
	receiver_type INT,
	receiver_id BIGINT,
	PRIMARY KEY (id),
	KEY (order_contract_id),
	KEY (document_version_id),
	KEY (receiver_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE original_document_task (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE original_document_task_done (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE password_forgotten_ticket (
	ID BIGINT,
	person_id BIGINT,
	date DATETIME(3),
	done TINYINT(1),
	uuid TEXT,
	KEY (ID),
	KEY (person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE person (
	id BIGINT,
	commonName VARCHAR(255),
	givenName VARCHAR(255),
	surName VARCHAR(255),
	title TEXT,
	role_id BIGINT,
	ztPermission TINYINT(1),
	login VARCHAR(255),
	password TEXT,
	last_password_change_ts BIGINT,
	gender VARCHAR(255),
	question TEXT,
	answer_password TEXT,
	invalidated INT,
	PRIMARY KEY (id),
	KEY (role_id),
	FOREIGN KEY (role_id) REFERENCES cdes_role (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE person_in_charge (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	network_id BIGINT,
	network_type_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE person_training (
	id BIGINT,
	date DATETIME(3),
	type TEXT,
	comment TEXT,
	person_id BIGINT,
	PRIMARY KEY (id),
	KEY (person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE person_variables (
	id BIGINT,
	person_id BIGINT,
	active_organisation_person_id BIGINT,
	active_network_id BIGINT,
	active_project_id BIGINT,
	active_subproject_id BIGINT,
	hijacked_id BIGINT,
	send_mode INT,
	screen INT,
	tab_view_mode INT,
	preselected_tab INT,
	user_locale TEXT,
	displayed_days_until_due INT,
	displayed_days_of_done_tasks INT,
	active_pn_network_id BIGINT,
	active_pn_project_id BIGINT,
	info_message_read DATETIME(3),
	PRIMARY KEY (id),
	KEY (person_id),
	KEY (active_organisation_person_id),
	KEY (active_network_id),
	KEY (active_project_id),
	KEY (active_subproject_id),
	KEY (hijacked_id),
	KEY (active_pn_network_id),
	KEY (active_pn_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification (
	id BIGINT,
	title TEXT,
	comment TEXT,
	type INT,
	path TEXT,
	sharepoint_link TEXT,
	filename VARCHAR(255),
	planning_notification_template_id BIGINT,
	network_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (planning_notification_template_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_attachment (
	id BIGINT,
	filename VARCHAR(255),
	filetype VARCHAR(255),
	original_name VARCHAR(255),
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_date_meta_information (
	meta_information_id BIGINT,
	value DATETIME(3),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (meta_information_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_meta_information (
	meta_information_id BIGINT,
	planning_notification_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (meta_information_id),
	KEY (planning_notification_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_order (
	workflow_entity_id BIGINT,
	text TEXT,
	planning_notification_id BIGINT,
	document_position TEXT,
	authorized_inspector TEXT,
	statutory_duty TINYINT(1),
	comment TEXT,
	created DATETIME(3),
	changed DATETIME(3),
	document_occurances LONGTEXT,
	serial_number BIGINT,
	document_page TEXT,
	subject_area_id BIGINT,
	source TEXT,
	submit_authority TINYINT(1),
	statutory_duty_id BIGINT,
	statutory_duty_from BIGINT,
	statutory_duty_to BIGINT,
	statutory_duty_interval INT,
	statutory_duty_lead_time INT,
	statutory_duty_expired TINYINT(1),
	person_in_charge_id BIGINT,
	environmentally_relevant TINYINT(1),
	exported_to_msp TINYINT(1),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (workflow_entity_id),
	KEY (planning_notification_id),
	KEY (subject_area_id),
	KEY (statutory_duty_id),
	KEY (person_in_charge_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_order_map (
	id BIGINT,
	source_id BIGINT,
	destination_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (source_id),
	KEY (destination_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_order_tag (
	id BIGINT,
	label TEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_order_tag_map (
	id BIGINT,
	planning_notification_order_id BIGINT,
	planning_notification_order_tag_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (planning_notification_order_id),
	KEY (planning_notification_order_tag_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_project_map (
	planning_notification_id BIGINT,
	project_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (planning_notification_id),
	KEY (project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_template (
	id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	global_template TINYINT(1),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_template_meta_tag_map (
	planning_notification_template_id BIGINT,
	meta_tag_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (planning_notification_template_id),
	KEY (meta_tag_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE planning_notification_text_meta_information (
	meta_information_id BIGINT,
	value TEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (meta_information_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plot_order_acceptance_task (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plot_order_acceptance_task_done (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	obsolete_date DATETIME(3),
	done_date DATETIME(3),
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plott_order (
	id BIGINT,
	job_number BIGINT,
	request_id BIGINT,
	acceptance_id BIGINT,
	billing_address_id BIGINT,
	plotter_id BIGINT,
	project_id BIGINT,
	comment TEXT,
	kind_of_delivery TEXT,
	completed_id BIGINT,
	charged_step_id BIGINT,
	template_id BIGINT,
	PRIMARY KEY (id),
	KEY (request_id),
	KEY (acceptance_id),
	KEY (billing_address_id),
	KEY (plotter_id),
	KEY (project_id),
	KEY (completed_id),
	KEY (charged_step_id),
	KEY (template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plott_order_item (
	id BIGINT,
	order_contract_id BIGINT,
	document_version_id BIGINT,
	plott_properties_id BIGINT,
	delivery_address_id BIGINT,
	receiver_id BIGINT,
	template_id BIGINT,
	receiver_organisation_person_id BIGINT,
	node_instance_release_id BIGINT,
	initiator_id BIGINT,
	created DATETIME(3),
	PRIMARY KEY (id),
	KEY (order_contract_id),
	KEY (document_version_id),
	KEY (plott_properties_id),
	KEY (delivery_address_id),
	KEY (receiver_id),
	KEY (template_id),
	KEY (receiver_organisation_person_id),
	KEY (node_instance_release_id),
	KEY (initiator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plott_order_item_template (
	id BIGINT,
	order_contract_id BIGINT,
	plott_properties_id BIGINT,
	delivery_address_id BIGINT,
	invalidated TINYINT(1),
	evaluate_mail_receivers TINYINT(1),
	PRIMARY KEY (id),
	KEY (order_contract_id),
	KEY (plott_properties_id),
	KEY (delivery_address_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plott_order_template (
	id BIGINT,
	billing_address_id BIGINT,
	plotter_id BIGINT,
	project_id BIGINT,
	review_cycle_id BIGINT,
	name VARCHAR(255),
	description TEXT,
	comment TEXT,
	kind_of_delivery TEXT,
	template_resolver TEXT,
	invalidated TINYINT(1),
	PRIMARY KEY (id),
	KEY (billing_address_id),
	KEY (plotter_id),
	KEY (project_id),
	KEY (review_cycle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE plott_properties (
	id BIGINT,
	count INT,
	is_in_color INT,
	margin TEXT,
	paper_quality TEXT,
	mirror TINYINT(1),
	scale TEXT,
	llx DOUBLE,
	lly DOUBLE,
	urx DOUBLE,
	ury DOUBLE,
	user_unit DOUBLE,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE position_result_attachment_map (
	result_id BIGINT,
	attachment_id BIGINT,
	KEY (result_id),
	KEY (attachment_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project (
	id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	route_name VARCHAR(255),
	stretch_name VARCHAR(255),
	stretch_km_from DOUBLE,
	stretch_km_to DOUBLE,
	created DATETIME(3),
	created_by_id BIGINT,
	modified DATETIME(3),
	modified_by_id BIGINT,
	number_count INT,
	network_id BIGINT,
	localisation_id BIGINT,
	document_number_part_group_id BIGINT,
	status INT,
	access INT,
	with_participants_sub_project_restriction TINYINT(1),
	object_code_with_object_type_only TINYINT(1),
	wizard_step INT,
	ignore_plot_order_received_steps TINYINT(1),
	use_PDCStartDate_For_Tasks TINYINT(1),
	allowed_result_option_id BIGINT,
	allowed_result_option_on_label TINYINT(1),
	principal_project TEXT,
	project_config_id BIGINT,
	PRIMARY KEY (id),
	KEY (created_by_id),
	KEY (modified_by_id),
	KEY (network_id),
	KEY (localisation_id),
	KEY (document_number_part_group_id),
	KEY (allowed_result_option_id),
	KEY (project_config_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_config (
	id BIGINT,
	content_locales TEXT,
	planning_notification_order_tags_enabled TINYINT(1),
	workflow_baulos_for_all_nodes TINYINT(1),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_holiday (
	id BIGINT,
	project_id BIGINT,
	start_date DATETIME(3),
	end_date DATETIME(3),
	description TEXT,
	PRIMARY KEY (id),
	KEY (project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_participant (
	id BIGINT,
	participation_id BIGINT,
	organisation_person_id BIGINT,
	inactive_flag TINYINT(1),
	main_participant_flag TINYINT(1),
	inactive_comment TEXT,
	PRIMARY KEY (id),
	KEY (participation_id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_participant_history_part (
	id BIGINT,
	project_participant_id BIGINT,
	start_date DATETIME(3),
	end_date DATETIME(3),
	organisation_person_id BIGINT,
	edit_date DATETIME(3),
	PRIMARY KEY (id),
	KEY (project_participant_id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_participation (
	id BIGINT,
	project_id BIGINT,
	role_id BIGINT,
	mail_flag TINYINT(1),
	comment TEXT,
	customer_id TEXT,
	organisation_id BIGINT,
	attachmentEmailAddress TEXT,
	invalidated INT,
	as_built_planner_participation_id BIGINT,
	PRIMARY KEY (id),
	KEY (project_id),
	KEY (role_id),
	KEY (organisation_id),
	KEY (as_built_planner_participation_id),
	FOREIGN KEY (role_id) REFERENCES cdes_role (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_participation_order_step (
	order_step_id BIGINT,
	project_participation_id BIGINT,
	signer_id BIGINT,
	KEY (order_step_id),
	KEY (project_participation_id),
	KEY (signer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_participation_sub_project_restrictions (
	project_participation_id BIGINT,
	sub_project_id BIGINT,
	KEY (project_participation_id),
	KEY (sub_project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE project_status_change (
	id BIGINT,
	project_id BIGINT,
	old_status INT,
	new_status INT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	signature_id BIGINT,
	PRIMARY KEY (id),
	KEY (project_id),
	KEY (digest_calculator_id),
	KEY (signature_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE realm (
	id BIGINT,
	review_cycle_position_type_id BIGINT,
	project_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	description TEXT,
	redlining_color VARCHAR(255),
	signature_on_label TINYINT(1),
	label_text TEXT,
	valid_from_date DATETIME(3),
	valid_to_date DATETIME(3),
	label_text_field_seq INT,
	PRIMARY KEY (id),
	KEY (review_cycle_position_type_id),
	KEY (project_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE received_original_document_order_step (
	order_id BIGINT,
	order_step_id BIGINT,
	KEY (order_id),
	KEY (order_step_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE received_plott_order_step (
	order_id BIGINT,
	order_step_id BIGINT,
	KEY (order_id),
	KEY (order_step_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle (
	id BIGINT,
	name VARCHAR(255),
	document_version_number_id BIGINT,
	description TEXT,
	document_version_invalidation_result_option_id BIGINT,
	document_invalidation_result_option_id BIGINT,
	empty_node_result_option_id BIGINT,
	document_version_deleted_option_id BIGINT,
	document_version_aborted_result_option_id BIGINT,
	is_label_mandatory TINYINT(1),
	is_default_cycle TINYINT(1),
	PRIMARY KEY (id),
	KEY (document_version_number_id),
	KEY (document_version_invalidation_result_option_id),
	KEY (document_invalidation_result_option_id),
	KEY (empty_node_result_option_id),
	KEY (document_version_deleted_option_id),
	KEY (document_version_aborted_result_option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell (
	id BIGINT,
	review_cycle_id BIGINT,
	name VARCHAR(255),
	code VARCHAR(255),
	review_cycle_entry_condition_id BIGINT,
	is_end_cell TINYINT(1),
	position INT,
	svg_color VARCHAR(255),
	is_document_version_deletable TINYINT(1),
	as_built_unchanged_destination TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_id),
	KEY (review_cycle_entry_condition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_connection (
	id BIGINT,
	source_cell_id BIGINT,
	destination_cell_id BIGINT,
	ognl_rule TEXT,
	parta_rule TEXT,
	partb_rule TEXT,
	parta_user_interaction_allowed TINYINT(1),
	partb_user_interaction_allowed TINYINT(1),
	invalidate_old_version TINYINT(1),
	description TEXT,
	parta_format VARCHAR(255),
	partb_format VARCHAR(255),
	is_default_connection TINYINT(1),
	default_text TEXT,
	review_cycle_position_type_id BIGINT,
	document_version_status INT,
	document_version_status_source INT,
	is_invalidation_upload_possible TINYINT(1),
	is_revision_upload_possible TINYINT(1),
	PRIMARY KEY (id),
	KEY (source_cell_id),
	KEY (destination_cell_id),
	KEY (review_cycle_position_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_connection_result (
	id BIGINT,
	source_review_cycle_cell_result_id BIGINT,
	destination_review_cycle_cell_result_id BIGINT,
	project_participant_id BIGINT,
	result_date DATETIME(3),
	ognl_rule TEXT,
	digest VARCHAR(255),
	comment LONGTEXT,
	signature_id BIGINT,
	digest_calculator_id BIGINT,
	source_document_version_id BIGINT,
	destination_document_version_id BIGINT,
	PRIMARY KEY (id),
	KEY (source_review_cycle_cell_result_id),
	KEY (destination_review_cycle_cell_result_id),
	KEY (project_participant_id),
	KEY (signature_id),
	KEY (digest_calculator_id),
	KEY (source_document_version_id),
	KEY (destination_document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_connection_statement_result (
	id BIGINT,
	comment LONGTEXT,
	review_cycle_cell_connection_result_id BIGINT,
	review_cycle_result_option_id BIGINT,
	realm_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_cell_connection_result_id),
	KEY (review_cycle_result_option_id),
	KEY (realm_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_instance (
	id BIGINT,
	start_cell TINYINT(1),
	review_cycle_cell_id BIGINT,
	review_cycle_instance_id BIGINT,
	changed INT,
	PRIMARY KEY (id),
	KEY (review_cycle_cell_id),
	KEY (review_cycle_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_instance_released (
	id BIGINT,
	start_cell TINYINT(1),
	review_cycle_cell_id BIGINT,
	review_cycle_cell_instance_id BIGINT,
	review_cycle_instance_id BIGINT,
	changed INT,
	PRIMARY KEY (id),
	KEY (review_cycle_cell_id),
	KEY (review_cycle_cell_instance_id),
	KEY (review_cycle_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_cell_result (
	id BIGINT,
	review_cycle_result_option_id BIGINT,
	review_cycle_cell_id BIGINT,
	next_review_cycle_cell_id BIGINT,
	previous_review_cycle_cell_id BIGINT,
	finished TINYINT(1),
	arrivalDate DATETIME(3),
	departureDate DATETIME(3),
	document_version_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_result_option_id),
	KEY (review_cycle_cell_id),
	KEY (next_review_cycle_cell_id),
	KEY (previous_review_cycle_cell_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_comment_option (
	id BIGINT,
	name VARCHAR(255),
	finish_cell_flag TINYINT(1),
	review_cycle_comment_type_id BIGINT,
	value INT,
	PRIMARY KEY (id),
	KEY (review_cycle_comment_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_comment_type (
	id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_entry_condition (
	id BIGINT,
	parta_rule TEXT,
	partb_rule TEXT,
	ognl_rule TEXT,
	parta_user_interaction_allowed TINYINT(1),
	partb_user_interaction_allowed TINYINT(1),
	parta_format VARCHAR(255),
	partb_format VARCHAR(255),
	is_default_start_cell TINYINT(1),
	entry_statement_position_type_id BIGINT,
	document_version_status INT,
	PRIMARY KEY (id),
	KEY (entry_statement_position_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_entry_result (
	id BIGINT,
	source_object_planner_id BIGINT,
	destination_object_planner_id BIGINT,
	project_participant_id BIGINT,
	result_date DATETIME(3),
	digest VARCHAR(255),
	signature_id BIGINT,
	digest_calculator_id BIGINT,
	document_version_id BIGINT,
	comment LONGTEXT,
	PRIMARY KEY (id),
	KEY (source_object_planner_id),
	KEY (destination_object_planner_id),
	KEY (project_participant_id),
	KEY (signature_id),
	KEY (digest_calculator_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_entry_statement_result (
	id BIGINT,
	comment LONGTEXT,
	review_cycle_entry_result_id BIGINT,
	review_cycle_result_option_id BIGINT,
	realm_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_entry_result_id),
	KEY (review_cycle_result_option_id),
	KEY (realm_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_entry_task (
	task_id BIGINT,
	overall_end_date DATETIME(3),
	PRIMARY KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_entry_task_done (
	task_id BIGINT,
	overall_end_date DATETIME(3),
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	review_cycle_entry_result_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_entry_result_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_instance (
	id BIGINT,
	name VARCHAR(255),
	review_cycle_id BIGINT,
	sub_project_id BIGINT,
	changed INT,
	duration INT,
	duration_min INT,
	label_id BIGINT,
	description TEXT,
	duration_pre INT,
	render_label_outside TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_id),
	KEY (sub_project_id),
	KEY (label_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_instance_released (
	id BIGINT,
	name VARCHAR(255),
	review_cycle_id BIGINT,
	review_cycle_instance_id BIGINT,
	sub_project_id BIGINT,
	digest VARCHAR(255),
	digest_calculator_id BIGINT,
	object_list_id BIGINT,
	changed INT,
	duration INT,
	duration_min INT,
	label_id BIGINT,
	description TEXT,
	duration_pre INT,
	PRIMARY KEY (id),
	KEY (review_cycle_id),
	KEY (review_cycle_instance_id),
	KEY (sub_project_id),
	KEY (digest_calculator_id),
	KEY (object_list_id),
	KEY (label_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node (
	id BIGINT,
	review_cycle_cell_id BIGINT,
	review_cycle_position_type_id BIGINT,
	position INT,
	name VARCHAR(255),
	review_type INT,
	role_type_id BIGINT,
	review_cycle_comment_type_id BIGINT,
	free TINYINT(1),
	context_id BIGINT,
	attached_review_role_type_id BIGINT,
	skipping_rule TEXT,
	PRIMARY KEY (id),
	KEY (review_cycle_cell_id),
	KEY (review_cycle_position_type_id),
	KEY (role_type_id),
	KEY (review_cycle_comment_type_id),
	KEY (context_id),
	KEY (attached_review_role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_instance (
	id BIGINT,
	duration INT,
	review_cycle_node_id BIGINT,
	review_cycle_cell_instance_id BIGINT,
	duration_min INT,
	free TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_node_id),
	KEY (review_cycle_cell_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_instance_notification (
	id BIGINT,
	review_cycle_node_instance_id BIGINT,
	review_cycle_node_listener_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_instance_id),
	KEY (review_cycle_node_listener_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_instance_plott_order_listener (
	id BIGINT,
	review_cycle_node_instance_id BIGINT,
	review_cycle_node_listener_id BIGINT,
	reference_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_instance_id),
	KEY (review_cycle_node_listener_id),
	KEY (reference_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_instance_released (
	id BIGINT,
	duration INT,
	review_cycle_node_id BIGINT,
	review_cycle_cell_instance_id BIGINT,
	review_cycle_node_instance_id BIGINT,
	duration_min INT,
	free TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_node_id),
	KEY (review_cycle_cell_instance_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_listener (
	id BIGINT,
	name VARCHAR(255),
	listenerName VARCHAR(255),
	ognl_rule TEXT,
	position INT,
	review_cycle_node_id BIGINT,
	is_pre_listener TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_node_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_position (
	id BIGINT,
	review_cycle_node_instance_id BIGINT,
	project_participation_id BIGINT,
	realm_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_instance_id),
	KEY (project_participation_id),
	KEY (realm_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_position_released (
	id BIGINT,
	review_cycle_node_instance_id BIGINT,
	project_participation_id BIGINT,
	realm_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_instance_id),
	KEY (project_participation_id),
	KEY (realm_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_project_participations_notification (
	notification_id BIGINT,
	project_participation_id BIGINT,
	KEY (notification_id),
	KEY (project_participation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_node_result (
	id BIGINT,
	review_cycle_result_option_id BIGINT,
	review_cycle_node_id BIGINT,
	review_cycle_cell_result_id BIGINT,
	arrival_object_list_id BIGINT,
	departure_object_list_id BIGINT,
	finished TINYINT(1),
	arrivalDate DATETIME(3),
	departureDate DATETIME(3),
	document_version_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_result_option_id),
	KEY (review_cycle_node_id),
	KEY (review_cycle_cell_result_id),
	KEY (arrival_object_list_id),
	KEY (departure_object_list_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_plott_task (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_plott_task_done (
	task_id BIGINT,
	order_step_id BIGINT,
	order_id BIGINT,
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	PRIMARY KEY (task_id),
	KEY (order_step_id),
	KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_position_result (
	id BIGINT,
	review_cycle_node_id BIGINT,
	document_version_id BIGINT,
	project_participant_id BIGINT,
	realm_id BIGINT,
	signature_id BIGINT,
	digest_calculator_id BIGINT,
	comment_reference_id BIGINT,
	review_cycle_node_result_id BIGINT,
	active_object_list_id BIGINT,
	active_document_list_id BIGINT,
	review_cycle_result_option_id BIGINT,
	result_date DATETIME(3),
	comment LONGTEXT,
	digest VARCHAR(255),
	filespath TEXT,
	review_cycle_comment_option_id BIGINT,
	is_authorized TINYINT(1),
	overriding_project_participant_id BIGINT,
	PRIMARY KEY (id),
	KEY (review_cycle_node_id),
	KEY (document_version_id),
	KEY (project_participant_id),
	KEY (realm_id),
	KEY (signature_id),
	KEY (digest_calculator_id),
	KEY (comment_reference_id),
	KEY (review_cycle_node_result_id),
	KEY (active_object_list_id),
	KEY (active_document_list_id),
	KEY (review_cycle_result_option_id),
	KEY (review_cycle_comment_option_id),
	KEY (overriding_project_participant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_position_type (
	id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	sample_control_review_cycle_result_option_id BIGINT,
	PRIMARY KEY (id),
	KEY (sample_control_review_cycle_result_option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_result_option (
	id BIGINT,
	name VARCHAR(255),
	finish_cell_flag TINYINT(1),
	review_cycle_position_type_id BIGINT,
	value INT,
	document_version_status INT,
	sample_control_review TINYINT(1),
	description TEXT,
	cell_change_parta TEXT,
	cell_change_parta_format VARCHAR(255),
	cell_change_partb TEXT,
	cell_change_partb_format VARCHAR(255),
	needs_authorization TINYINT(1),
	evaluate_cell_connections TINYINT(1),
	PRIMARY KEY (id),
	KEY (review_cycle_position_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_cycle_status_search (
	search_id BIGINT,
	review_cycle_id BIGINT,
	review_cycle_cell_id BIGINT,
	review_cycle_node_id BIGINT,
	days_of_delay INT,
	document_status INT,
	document_version_name VARCHAR(255),
	object_id BIGINT,
	document_content TEXT,
	review_cycle_cell_id_2 BIGINT,
	review_cycle_node_id_2 BIGINT,
	size_per_page INT,
	uploaded_from DATETIME(3),
	uploaded_to DATETIME(3),
	document_type BIGINT,
	projectParticipation BIGINT,
	with_inactive_objects TINYINT(1),
	KEY (search_id),
	KEY (review_cycle_id),
	KEY (review_cycle_cell_id),
	KEY (review_cycle_node_id),
	KEY (object_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_task (
	task_id BIGINT,
	realm_description TEXT,
	review_cycle_node_instance_id BIGINT,
	sample_control_review TINYINT(1),
	task_status INT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_task_done (
	task_id BIGINT,
	realm_description TEXT,
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	sample_control_review TINYINT(1),
	review_cycle_node_instance_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_task_done_results_map (
	review_task_done_id BIGINT,
	review_cycle_position_result_id BIGINT,
	KEY (review_task_done_id),
	KEY (review_cycle_position_result_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE review_task_position_map (
	review_task_id BIGINT,
	review_cycle_node_position_released_id BIGINT,
	KEY (review_task_id),
	KEY (review_cycle_node_position_released_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE role_action_rule (
	action_rule_id BIGINT,
	cdes_role_id BIGINT,
	KEY (action_rule_id),
	KEY (cdes_role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE role_default_action_rule (
	role_default_id BIGINT,
	action_rule_default_id BIGINT,
	KEY (role_default_id),
	KEY (action_rule_default_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE role_type (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	type INT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE search (
	id BIGINT,
	person_id BIGINT,
	name VARCHAR(255),
	page_name VARCHAR(255),
	project BIGINT,
	content TEXT,
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (person_id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE select_cell_connection_map (
	select_cell_connection_task_id BIGINT,
	review_cycle_cell_connection_id BIGINT,
	KEY (select_cell_connection_task_id),
	KEY (review_cycle_cell_connection_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE select_cell_connection_task (
	task_id BIGINT,
	target_description TEXT,
	review_cycle_node_instance_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE select_cell_connection_task_done (
	task_id BIGINT,
	target_description TEXT,
	done_date DATETIME(3),
	obsoleted_date DATETIME(3),
	review_cycle_cell_connection_result_id BIGINT,
	review_cycle_node_instance_id BIGINT,
	PRIMARY KEY (task_id),
	KEY (review_cycle_cell_connection_result_id),
	KEY (review_cycle_node_instance_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE signature (
	id BIGINT,
	content LONGBLOB,
	signature LONGBLOB,
	signature_calculator_id BIGINT,
	certificate_id BIGINT,
	project_participant_id BIGINT,
	time DATETIME(3),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (signature_calculator_id),
	KEY (certificate_id),
	KEY (project_participant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE signature_calculator (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE site_type (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	network_id BIGINT,
	network_type_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE site_type_map (
	id BIGINT,
	site_type_id BIGINT,
	planning_notification_order_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (site_type_id),
	KEY (planning_notification_order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE status_email_snippet (
	email_snippet_id BIGINT,
	document_version_id BIGINT,
	type INT,
	KEY (email_snippet_id),
	KEY (document_version_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE statutory_duty (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	network_id BIGINT,
	network_type_id BIGINT,
	is_statutory_duty TINYINT(1),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sub_project (
	id BIGINT,
	project_id BIGINT,
	sub_project_type_id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	code VARCHAR(255),
	object_list_id BIGINT,
	document_list_id BIGINT,
	number INT,
	invalidated TINYINT(1),
	with_additional_role_types TINYINT(1),
	as_built_reference BIGINT,
	read_only TINYINT(1),
	created DATETIME(3),
	PRIMARY KEY (id),
	KEY (project_id),
	KEY (sub_project_type_id),
	KEY (object_list_id),
	KEY (document_list_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sub_project_type (
	id BIGINT,
	network_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	master_data_set_id BIGINT,
	is_as_built_type TINYINT(1),
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (master_data_set_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sub_project_type_default (
	id BIGINT,
	network_type_id BIGINT,
	code VARCHAR(255),
	name VARCHAR(255),
	comment TEXT,
	is_as_built_type TINYINT(1),
	PRIMARY KEY (id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE subject_area (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	network_id BIGINT,
	network_type_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (network_id),
	KEY (network_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE support_contact (
	id BIGINT,
	title TEXT,
	email_address TEXT,
	descr_text TEXT,
	network_id BIGINT,
	PRIMARY KEY (id),
	KEY (network_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE task (
	id BIGINT,
	name VARCHAR(255),
	begin_date DATETIME(3),
	end_date DATETIME(3),
	delta_t INT,
	localisation_id BIGINT,
	begin_delay INT,
	done TINYINT(1),
	PRIMARY KEY (id),
	KEY (localisation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE task_email_snippet (
	email_snippet_id BIGINT,
	task_id BIGINT,
	type INT,
	KEY (email_snippet_id),
	KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE task_monitoring_result (
	id BIGINT,
	task_id BIGINT,
	date DATETIME(3),
	PRIMARY KEY (id),
	KEY (task_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE trx (
	id BIGINT,
	from_ts BIGINT,
	to_ts BIGINT,
	username VARCHAR(255),
	fct TEXT,
	comment TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow (
	id BIGINT,
	workflow_template_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action (
	id BIGINT,
	name VARCHAR(255),
	workflow_action_listener_id BIGINT,
	workflow_node_position_result_option_id BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_action_listener_id),
	KEY (workflow_node_position_result_option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_entity_status_change (
	workflow_action_id BIGINT,
	target_workflow_entity_status_id BIGINT,
	KEY (workflow_action_id),
	KEY (target_workflow_entity_status_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_listener (
	id BIGINT,
	workflow_node_template_id BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_node_email_notification (
	workflow_action_id BIGINT,
	target_workflow_node_template_id BIGINT,
	subject TEXT,
	body LONGBLOB,
	KEY (workflow_action_id),
	KEY (target_workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_node_transition (
	workflow_action_id BIGINT,
	next_workflow_node_template_id BIGINT,
	KEY (workflow_action_id),
	KEY (next_workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_precondition (
	id BIGINT,
	type INT,
	workflow_node_template_id BIGINT,
	workflow_entity_status_id BIGINT,
	workflow_action_listener_id BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_node_template_id),
	KEY (workflow_entity_status_id),
	KEY (workflow_action_listener_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_token_deletion (
	workflow_action_id BIGINT,
	KEY (workflow_action_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_token_email_notification (
	workflow_action_id BIGINT,
	recipient_type INT,
	target_workflow_result_option_id BIGINT,
	subject TEXT,
	body LONGBLOB,
	KEY (workflow_action_id),
	KEY (target_workflow_result_option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_action_token_transition (
	workflow_action_id BIGINT,
	only_to_token_initiator TINYINT(1),
	target_workflow_node_template_id BIGINT,
	KEY (workflow_action_id),
	KEY (target_workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity (
	id BIGINT,
	workflow_id BIGINT,
	issued DATETIME(3),
	description LONGTEXT,
	workflow_node_name VARCHAR(255),
	token_owner TEXT,
	token_initiator TEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity_history_entry (
	workflow_activity_id BIGINT,
	administrative TINYINT(1),
	KEY (workflow_activity_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity_notification_snippet (
	id BIGINT,
	workflow_activity_id BIGINT,
	organisation_person_id BIGINT,
	send_time DATETIME(3),
	PRIMARY KEY (id),
	KEY (workflow_activity_id),
	KEY (organisation_person_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity_position_result (
	workflow_activity_id BIGINT,
	reviewer TEXT,
	result TEXT,
	entity_status TEXT,
	comment LONGTEXT,
	attachment_file_path TEXT,
	digest_calculator_id BIGINT,
	signature_id BIGINT,
	digest VARCHAR(255),
	token_initiator_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (workflow_activity_id),
	KEY (digest_calculator_id),
	KEY (signature_id),
	KEY (token_initiator_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity_position_result_map (
	result_id BIGINT,
	attachment_id BIGINT,
	KEY (result_id),
	KEY (attachment_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_activity_position_result_meta_informations_map (
	result_id BIGINT,
	meta_information_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (result_id),
	KEY (meta_information_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_entity (
	id BIGINT,
	workflow_id BIGINT,
	workflow_entity_status_id BIGINT,
	invalidated TINYINT(1),
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_id),
	KEY (workflow_entity_status_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_entity_status (
	id BIGINT,
	name VARCHAR(255),
	description TEXT,
	initial_status TINYINT(1),
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_node (
	id BIGINT,
	workflow_id BIGINT,
	workflow_node_template_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_id),
	KEY (workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_node_position (
	id BIGINT,
	workflow_node_id BIGINT,
	project_participation_id BIGINT,
	due_date DATETIME(3),
	optional_due_date DATETIME(3),
	due_date_remark TEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_node_id),
	KEY (project_participation_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_node_position_meta_information_map (
	workflow_node_position_id BIGINT,
	meta_information_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	KEY (workflow_node_position_id),
	KEY (meta_information_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_node_position_result_option (
	id BIGINT,
	title TEXT,
	description TEXT,
	workflow_node_template_id BIGINT,
	PRIMARY KEY (id),
	KEY (workflow_node_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_node_template (
	id BIGINT,
	name VARCHAR(255),
	workflow_template_id BIGINT,
	is_start_node TINYINT(1),
	position INT,
	has_multiple_positions TINYINT(1),
	role_type_id BIGINT,
	mandatory TINYINT(1),
	PRIMARY KEY (id),
	KEY (workflow_template_id),
	KEY (role_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_template (
	id BIGINT,
	name VARCHAR(255),
	comment TEXT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_token (
	id BIGINT,
	initiator_position_id BIGINT,
	owner_position_id BIGINT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (initiator_position_id),
	KEY (owner_position_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE workflow_token_review (
	id BIGINT,
	organisation_person_id BIGINT,
	workflow_token_id BIGINT,
	workflow_node_position_result_option_id BIGINT,
	comment LONGTEXT,
	attachments LONGTEXT,
	create_trx BIGINT,
	mut_trx BIGINT,
	mut_ts BIGINT,
	PRIMARY KEY (id),
	KEY (organisation_person_id),
	KEY (workflow_token_id),
	KEY (workflow_node_position_result_option_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE hi_value (
	id BIGINT,
	next_value BIGINT,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

INSERT INTO hi_value (id, next_value) VALUES (1, 1);
