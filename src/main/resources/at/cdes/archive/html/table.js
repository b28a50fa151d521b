// Table script of the archive index page: sorting, filters and paging of the table with id "table",
// configured by its class tokens (table-autopage:N, table-stripeclass:C, table-page-number:ID, ...).
var Table = {
	pageSize: 10,
	page: 0,
	filters: {},
	table: function () { return document.getElementById('table'); },
	opt: function (t, name) {
		var m = new RegExp('(?:^|\\s)' + name + ':(\\S+)').exec(t.className);
		return m ? m[1] : null;
	},
	rows: function () { return Array.prototype.slice.call(Table.table().tBodies[0].rows); },
	text: function (row, col) {
		var cell = row.cells[col];
		return cell ? (cell.textContent || cell.innerText || '').replace(/\s+/g, ' ').replace(/^ | $/g, '') : '';
	},
	matches: function (row) {
		for (var col in Table.filters) {
			var f = Table.filters[col], text = Table.text(row, col);
			if (f.exact ? text !== f.value : text.toLowerCase().indexOf(f.value) < 0) return false;
		}
		return true;
	},
	setFilter: function (col, value, exact) {
		if (value) Table.filters[col] = { value: exact ? value : value.toLowerCase(), exact: exact };
		else delete Table.filters[col];
		Table.page = 0;
		Table.render();
	},
	filter: function (th, input) { Table.setFilter(th.cellIndex, input.value, false); },
	sort: function (th) {
		var col = th.cellIndex, desc = /table-sorted-asc/.test(th.className);
		var cells = th.parentNode.cells;
		for (var i = 0; i < cells.length; i++) cells[i].className = cells[i].className.replace(/\s*table-sorted-(asc|desc)/g, '');
		th.className += desc ? ' table-sorted-desc' : ' table-sorted-asc';
		var rows = Table.rows(), body = Table.table().tBodies[0];
		rows.sort(function (a, b) {
			var r = Table.text(a, col).localeCompare(Table.text(b, col), undefined, { numeric: true });
			return desc ? -r : r;
		});
		for (var j = 0; j < rows.length; j++) body.appendChild(rows[j]);
		Table.render();
	},
	setPageSize: function (n, t) {
		Table.pageSize = n > 0 ? n : 999999;
		Table.page = 0;
		Table.render();
	},
	pagePrevious: function () {
		if (Table.page > 0) Table.page--;
		Table.render();
		return false;
	},
	pageNext: function () {
		Table.page++;
		Table.render();
		return false;
	},
	setText: function (id, value) {
		var e = id ? document.getElementById(id) : null;
		if (e) e.innerHTML = String(value);
	},
	render: function () {
		var t = Table.table(), rows = Table.rows(), stripe = Table.opt(t, 'table-stripeclass'), shown = 0;
		var total = 0;
		for (var i = 0; i < rows.length; i++) if (Table.matches(rows[i])) total++;
		var pages = Math.max(1, Math.ceil(total / Table.pageSize));
		if (Table.page >= pages) Table.page = pages - 1;
		var first = Table.page * Table.pageSize, last = first + Table.pageSize;
		for (var k = 0; k < rows.length; k++) {
			var row = rows[k], visible = false;
			if (Table.matches(row)) {
				visible = shown >= first && shown < last;
				shown++;
			}
			row.style.display = visible ? '' : 'none';
			if (stripe) {
				row.className = row.className.replace(new RegExp('\\s*' + stripe, 'g'), '');
				if (visible && (shown - first) % 2 === 0) row.className += ' ' + stripe;
			}
		}
		Table.setText(Table.opt(t, 'table-page-number'), Table.page + 1);
		Table.setText(Table.opt(t, 'table-page-count'), pages);
		Table.setText(Table.opt(t, 'table-filtered-rowcount'), total);
		Table.setText(Table.opt(t, 'table-rowcount'), rows.length);
	}
};

function stopOnclickPropatation(e) {
	e = e || window.event;
	if (e.stopPropagation) e.stopPropagation();
	e.cancelBubble = true;
}

function initTable() {
	var t = Table.table();
	if (!t) return;
	Table.pageSize = parseInt(Table.opt(t, 'table-autopage'), 10) || 999999;
	var ths = t.tHead ? t.tHead.getElementsByTagName('th') : [];
	for (var i = 0; i < ths.length; i++) {
		var th = ths[i];
		if (/table-sortable/.test(th.className)) th.onclick = function () { Table.sort(this); };
		if (/table-autofilter/.test(t.className) && /table-filterable/.test(th.className)) addSelectFilter(th);
	}
	Table.render();
}

function addSelectFilter(th) {
	var col = th.cellIndex, values = {}, rows = Table.rows(), list = [];
	for (var i = 0; i < rows.length; i++) values[Table.text(rows[i], col)] = true;
	for (var v in values) list.push(v);
	list.sort();
	var select = document.createElement('select');
	select.options[0] = new Option('', '');
	for (var j = 0; j < list.length; j++) select.options[j + 1] = new Option(list[j], list[j]);
	select.onclick = stopOnclickPropatation;
	select.onchange = function () { Table.setFilter(col, this.value, true); };
	th.appendChild(select);
}
