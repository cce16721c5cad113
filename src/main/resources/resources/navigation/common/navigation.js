// Shows page n of pages[] (pageList.js) in the index's frame "page".
var current = 1;
function go(n) {
    if (n >= 1 && n < pages.length) {
        current = n;
        window.frames['page'].location.href = pages[n];
    }
}
